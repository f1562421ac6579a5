/*
 * Keeps one instance per subclass in a shared map. Each instance is created lazily with the
 * no-argument constructor on the first getInstance call for that class.
 */
package app.sdk.http.core.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase  {

    /**
     * Synchronized on SingletonBase.class, so concurrent first calls create only one instance. If
     * construction fails, the error is printed, null is returned and nothing is cached, so the
     * next call tries again. Callers cast the result to their own type.
     */
    public synchronized static <E extends SingletonBase> SingletonBase  getInstance(Class<E> cls) {
        SingletonBase instance ;
        if (CacheSource.getCache().containsKey(cls)) {
            instance = (SingletonBase) CacheSource.getCache().get(cls);
        } else {
            try {
                instance = cls.newInstance();
                CacheSource.getCache().put(cls,  instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                instance = null;
            } catch (InstantiationException e) {
                e.printStackTrace();
                instance = null;
            }
        }
        return instance;
    }

    public static final class CacheSource{
        public static  Map<Class<? extends SingletonBase>, SingletonBase> cache = new HashMap<>();
        public static Map getCache() {
            return cache;
        }
    }

}
