package unnamed;

import java.util.Set;

public interface ServiceLocator {
    Object getService(Class cls);

    Set getRelated(QualifiedKey key);

    ValueProvider getRepository(Class cls);

    SafeLazy getQueryResult(QualifiedKey key);

    ValueProvider getEntityMeta(QualifiedKey key);

    Object getEntity(QualifiedKey key);
}
