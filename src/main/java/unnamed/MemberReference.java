/*
 * Member reference whose type name is the simple class name of its receiver and which serves as
 * its own Descriptor.
 */
package unnamed;

public final class MemberReference extends AbstractMemberReference implements TypeDescriptor{
    @Override
    public final Object getTypeName() {
        // Uses the receiver's runtime class, so a subclass instance reports the subclass name.
        return this.receiver.getClass().getSimpleName();
    }

    @Override
    public final Descriptor getDescriptor() {
        ReflectionFactory reflectionFactory  = ReflectionFactory.factory;
        return this;
    }

    public MemberReference(Object type, Class owner, String name, String signature, int convert) {
        super(type, owner, name, signature, convert);
    }
}
