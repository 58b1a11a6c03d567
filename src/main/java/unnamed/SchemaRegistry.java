/*
 * Returns the Schema for a message class, building it on the first request and caching it in a
 * concurrent map so that later calls reuse it. Two tests choose how it is built: whether flag bit
 * 2 of messageInfo is set, and whether the class is a LiteMessage. Each of the four cases pairs
 * the lite or full field schema with the matching extension schema. A class that is neither a
 * LiteMessage nor a subtype of the generated message class is rejected.
 */
package unnamed;

import j$.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
  public static final SchemaRegistry INSTANCE = new SchemaRegistry();
  public final ConcurrentHashMap schemaCache = new ConcurrentHashMap<>();
  public final MessageInfoFactory messageInfoFactory = new MessageInfoFactory((byte) 1);

  public final Schema schemaFor(Class type) {
    Checks.notNull(type, "messageType");

    // Check if schema is cached
    var schema = (Schema) this.schemaCache.get(type);
    if (schema != null) {
      return schema;
    }

    Class generatedMessageClass = SchemaFactory.GENERATED_MESSAGE_CLASS;
    if (!LiteMessage.class.isAssignableFrom(type)) {
      final Class messageClass = SchemaFactory.GENERATED_MESSAGE_CLASS;
      // When the generated message class is null, every non-lite class passes this check.
      if (messageClass != null && !messageClass.isAssignableFrom(type)) {
        Logger.argumentError(
        "Message classes must extend GeneratedMessage or GeneratedMessageLite"
        );
        // If argumentError returns, the method yields null and caches nothing.
        return null;
      }
    }
    var messageInfo = ((MessageInfoSource) this.messageInfoFactory.delegate).messageInfoFor(type);

    Schema schema2;
    // With flag bit 2 set, a SchemaImpl is built around the default instance. Otherwise
    // SchemaBuilder builds a schema from messageInfo.
    if ((messageInfo.flags & 2) == 2) {
      if (LiteMessage.class.isAssignableFrom(type)) {
        // Lite message
        schema2 = new SchemaImpl(
            SchemaFactory.LITE_FIELD_SCHEMA, ExtensionSchemas.LITE, messageInfo.defaultInstance
            );
      } else {
        // Full message
        var fullExtensions = ExtensionSchemas.FULL;
        // When the full extension schema is absent, the method logs a state error and returns null
        // without caching.
        if (fullExtensions == null) {
          Logger.stateError("Protobuf runtime is not correctly loaded.");
          return null;
        }

        schema2 =
            new SchemaImpl(
            SchemaFactory.FULL_FIELD_SCHEMA, fullExtensions, messageInfo.defaultInstance
            );
      }
    } else if (LiteMessage.class.isAssignableFrom(type)) {
      // Extensions are dropped (null) when the syntax ordinal is 1 and kept otherwise.
      var liteExtensions = Ordinals.of(messageInfo.getSyntax()) != 1 ? ExtensionSchemas.LITE : null;

      schema2 = SchemaBuilder.build(
          messageInfo,
          Mappers.LITE,
          Packers.LITE,
          SchemaFactory.LITE_FIELD_SCHEMA,
          liteExtensions,
          Utils.LITE
      );
    } else {
      var fieldInfoProvider = Mappers.FULL;
      var converter = Packers.FULL;
      var fieldSchema = SchemaFactory.FULL_FIELD_SCHEMA;

      boolean needsExtensions = Ordinals.of(messageInfo.getSyntax()) != 1;
      var fullCachingExtensions = needsExtensions ? ExtensionSchemas.FULL : null;
      // The missing-runtime check applies only when extensions are needed.
      if (needsExtensions && fullCachingExtensions == null) {
        Logger.stateError("Protobuf runtime is not correctly loaded.");
        return null;
      }

      schema2 =
          SchemaBuilder.build(
          messageInfo,
          fieldInfoProvider,
          converter,
          fieldSchema,
          fullCachingExtensions,
          Utils.FULL
          );
    }

    // putIfAbsent settles races. If another thread cached a schema first, that one is returned and
    // the one built here is discarded, so all callers share one instance per class.
    var schema3 = (Schema) this.schemaCache.putIfAbsent(type, schema2);
    if (schema3 != null) {
      return schema3;
    }

    return schema2;
  }
}
