package com.ur.injection;

import com.ur.lang.react.Recipe;
import com.ur.monitor.Source;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * Stand-in for the host program's injector: a small reflective JSR-330 injector that is both the
 * {@link Binder} the bundle binds into and the {@link Builder} it gets objects from.
 * <ul>
 * <li>Keys are a raw type plus an optional qualifier annotation type (and the name of a
 * {@code @Named}), so a raw {@code Broadcaster} bound under a qualifier is what
 * {@code @Q Broadcaster<X>} gets.</li>
 * <li>Classes are made through their {@code @Inject} constructor (any visibility) or a no-argument one,
 * then their {@code @Inject} fields are filled. Unbound concrete classes are made just in time.</li>
 * <li>A {@code @Singleton} class is made once, whether asked for by its class or a bound interface.</li>
 * <li>{@code Provider<T>}, {@code Set<T>} (extension point), {@code Map<K, T>} (keyed extension point),
 * {@code @Source(X.class) Recipe<X>} and {@code Builder} itself can be injected.</li>
 * </ul>
 * An extension point lists each class or object once; each class element is made once, when the
 * injected set or map is first read.
 */
public final class Injector implements Binder, Builder {

    private final Map<Key, Binding> bindings = new HashMap<Key, Binding>();
    private final Map<Class<?>, Object> singletons = new HashMap<Class<?>, Object>();
    private final Map<Class<?>, List<Element>> extensionPoints = new HashMap<Class<?>, List<Element>>();
    private final Map<Class<?>, Map<Object, Element>> keyedExtensionPoints = new HashMap<Class<?>, Map<Object, Element>>();
    private final Map<Class<?>, Binding> sources = new HashMap<Class<?>, Binding>();
    private final Set<Class<?>> underConstruction = new LinkedHashSet<Class<?>>();

    // ---- Binder

    @Override
    public synchronized <T> void bindClass(Class<T> type, Class<? extends T> implementation) {
        bindings.put(new Key(type, null), new ClassBinding(type, implementation));
    }

    @Override
    public synchronized <T> void bindClassWithQualifier(Class<T> type, Class<? extends T> implementation, Class<? extends Annotation> qualifier) {
        bindings.put(new Key(type, qualifier), new ClassBinding(type, implementation));
    }

    @Override
    public synchronized <T> void bindClassWithName(Class<T> type, Class<? extends T> implementation, String name) {
        bindings.put(new Key(type, Named.class, name), new ClassBinding(type, implementation));
    }

    @Override
    public synchronized <T> void bindInstanceWithName(Class<T> type, T instance, String name) {
        bindings.put(new Key(type, Named.class, name), new InstanceBinding(instance));
    }

    @Override
    public synchronized <T> void bindInstance(Class<T> type, T instance) {
        bindings.put(new Key(type, null), new InstanceBinding(instance));
    }

    @Override
    public synchronized <T> void bindInstanceWithQualifier(Class<T> type, T instance, Class<? extends Annotation> qualifier) {
        bindings.put(new Key(type, qualifier), new InstanceBinding(instance));
    }

    @Override
    public synchronized <T> void bindProvider(Class<T> type, Class<? extends Provider<T>> providerClass) {
        bindings.put(new Key(type, null), new ProviderClassBinding(providerClass));
    }

    @Override
    public synchronized <T> void bindProvider(Class<T> type, final Provider<T> provider) {
        bindings.put(new Key(type, null), new Binding() {
            @Override
            public Object get() {
                return provider.get();
            }
        });
    }

    @Override
    public synchronized <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> implementation) {
        addElement(extensionPoint, new Element(implementation, null));
    }

    @Override
    public synchronized <T> void bindToExtensionPoint(Class<T> extensionPoint, T instance) {
        addElement(extensionPoint, new Element(null, instance));
    }

    @Override
    public synchronized <K, T> void bindKeyToExtensionPoint(K key, Class<T> extensionPoint, Class<? extends T> implementation) {
        Map<Object, Element> elements = keyedExtensionPoints.get(extensionPoint);
        if (elements == null) {
            elements = new LinkedHashMap<Object, Element>();
            keyedExtensionPoints.put(extensionPoint, elements);
        }
        elements.put(key, new Element(implementation, null));
    }

    @Override
    public synchronized <T> void bindSource(Class<T> model, Recipe<T> recipe) {
        sources.put(model, new InstanceBinding(recipe));
    }

    @Override
    public synchronized <T> void bindSource(Class<T> model, Class<? extends Provider<? extends Recipe<T>>> providerClass) {
        final ProviderClassBinding providerBinding = new ProviderClassBinding(providerClass);
        sources.put(model, new Binding() {
            private Object recipe;

            @Override
            public Object get() {
                // One stream per model: the provider is asked once.
                if (recipe == null) {
                    recipe = providerBinding.get();
                }
                return recipe;
            }
        });
    }

    private void addElement(Class<?> extensionPoint, Element element) {
        List<Element> elements = extensionPoints.get(extensionPoint);
        if (elements == null) {
            elements = new ArrayList<Element>();
            extensionPoints.put(extensionPoint, elements);
        }
        if (!elements.contains(element)) {
            elements.add(element);
        }
    }

    // ---- Builder

    @Override
    public synchronized <T> T get(Class<T> type) {
        return type.cast(instance(new Key(type, null)));
    }

    /**
     * The objects of an extension point, in binding order.
     */
    public synchronized <T> Set<T> getExtensions(Class<T> extensionPoint) {
        Set<T> result = new LinkedHashSet<T>();
        List<Element> elements = extensionPoints.get(extensionPoint);
        if (elements != null) {
            for (Element element : elements) {
                result.add(extensionPoint.cast(element.get()));
            }
        }
        return Collections.unmodifiableSet(result);
    }

    /**
     * The objects of a keyed extension point, by key.
     */
    public synchronized <T> Map<Object, T> getKeyedExtensions(Class<T> extensionPoint) {
        Map<Object, T> result = new LinkedHashMap<Object, T>();
        Map<Object, Element> elements = keyedExtensionPoints.get(extensionPoint);
        if (elements != null) {
            for (Map.Entry<Object, Element> entry : elements.entrySet()) {
                result.put(entry.getKey(), extensionPoint.cast(entry.getValue().get()));
            }
        }
        return Collections.unmodifiableMap(result);
    }

    private synchronized Object instance(Key key) {
        if (key.type == Builder.class && key.qualifier == null) {
            return this;
        }
        Binding binding = bindings.get(key);
        if (binding != null) {
            return binding.get();
        }
        if (key.qualifier != null) {
            throw new IllegalStateException("Nothing bound for @" + key.qualifier.getName()
                    + (key.name == null ? "" : "(\"" + key.name + "\")") + " " + key.type.getName());
        }
        return construct(key.type);
    }

    private synchronized Object source(Class<?> model) {
        Binding binding = sources.get(model);
        if (binding == null) {
            throw new IllegalStateException("No source bound for " + model.getName());
        }
        return binding.get();
    }

    private Object construct(Class<?> type) {
        Object singleton = singletons.get(type);
        if (singleton != null) {
            return singleton;
        }
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers()) || type.isPrimitive()) {
            throw new IllegalStateException("Nothing bound for " + type.getName());
        }
        if (!underConstruction.add(type)) {
            throw new IllegalStateException("Circular dependency on " + type.getName() + " through " + underConstruction);
        }
        try {
            Constructor<?> constructor = injectableConstructor(type);
            Type[] parameterTypes = constructor.getGenericParameterTypes();
            Annotation[][] parameterAnnotations = constructor.getParameterAnnotations();
            // The two arrays can differ in length when the compiler adds synthetic parameters;
            // they line up from the end.
            Object[] arguments = new Object[parameterTypes.length];
            int offset = parameterAnnotations.length - parameterTypes.length;
            for (int i = 0; i < parameterTypes.length; i++) {
                arguments[i] = resolve(parameterTypes[i], parameterAnnotations[i + offset]);
            }
            constructor.setAccessible(true);
            Object instance = constructor.newInstance(arguments);
            if (type.isAnnotationPresent(Singleton.class)) {
                singletons.put(type, instance);
            }
            // Only fields are injected here. JSR-330 also calls each class's @Inject methods after
            // that class's fields, superclass first, which this stub never does.
            injectFields(instance, type);
            return instance;
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Creating " + type.getName() + " failed", e.getCause());
        } catch (InstantiationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        } finally {
            underConstruction.remove(type);
        }
    }

    private static Constructor<?> injectableConstructor(Class<?> type) {
        Constructor<?> noArguments = null;
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(Inject.class)) {
                return constructor;
            }
            if (constructor.getParameterTypes().length == 0) {
                noArguments = constructor;
            }
        }
        if (noArguments == null) {
            throw new IllegalStateException(type.getName() + " has neither an @Inject constructor nor a no-argument one");
        }
        return noArguments;
    }

    private void injectFields(Object instance, Class<?> type) throws IllegalAccessException {
        if (type == null || type == Object.class) {
            return;
        }
        // Superclass fields first, as JSR-330 asks.
        injectFields(instance, type.getSuperclass());
        for (Field field : type.getDeclaredFields()) {
            // This check passes final instance fields marked @Inject too, and setAccessible lets
            // the set succeed on them. JSR-330 counts only non-final fields as injectable.
            if (field.isAnnotationPresent(Inject.class) && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(instance, resolve(field.getGenericType(), field.getAnnotations()));
            }
        }
    }

    /**
     * Resolves one injection point from its declared type and annotations.
     */
    private Object resolve(final Type type, final Annotation[] annotations) {
        Class<? extends Annotation> qualifier = null;
        String name = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Source) {
                return source(((Source) annotation).value());
            }
            if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                qualifier = annotation.annotationType();
            }
            if (annotation instanceof Named) {
                name = ((Named) annotation).value();
            }
        }
        Class<?> raw = rawType(type);
        if (qualifier == null) {
            if (raw == Provider.class) {
                final Type provided = typeArgument(type, 0);
                return new Provider<Object>() {
                    @Override
                    public Object get() {
                        return resolve(provided, annotations);
                    }
                };
            }
            if (raw == Set.class) {
                return new ExtensionSet(rawType(typeArgument(type, 0)));
            }
            if (raw == Map.class) {
                return new KeyedExtensionMap(rawType(typeArgument(type, 1)));
            }
        } else if (raw == Provider.class) {
            final Key key = new Key(rawType(typeArgument(type, 0)), qualifier, name);
            return new Provider<Object>() {
                @Override
                public Object get() {
                    return instance(key);
                }
            };
        }
        return instance(new Key(raw, qualifier, name));
    }

    private static Type typeArgument(Type type, int index) {
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("Type argument missing on " + type);
        }
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }

    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        throw new IllegalStateException("Cannot inject " + type);
    }

    private static final class Key {
        final Class<?> type;
        final Class<? extends Annotation> qualifier;
        /** The value of a {@code @Named} qualifier, else null. */
        final String name;

        Key(Class<?> type, Class<? extends Annotation> qualifier) {
            this(type, qualifier, null);
        }

        Key(Class<?> type, Class<? extends Annotation> qualifier, String name) {
            this.type = type;
            this.qualifier = qualifier;
            this.name = name;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Key)) {
                return false;
            }
            Key key = (Key) other;
            return key.type == type && key.qualifier == qualifier && (name == null ? key.name == null : name.equals(key.name));
        }

        @Override
        public int hashCode() {
            return (type.hashCode() * 31 + (qualifier == null ? 0 : qualifier.hashCode())) * 31 + (name == null ? 0 : name.hashCode());
        }
    }

    private interface Binding {
        Object get();
    }

    private static final class InstanceBinding implements Binding {
        private final Object instance;

        InstanceBinding(Object instance) {
            this.instance = instance;
        }

        @Override
        public Object get() {
            return instance;
        }
    }

    private final class ClassBinding implements Binding {
        private final Class<?> type;
        private final Class<?> implementation;

        ClassBinding(Class<?> type, Class<?> implementation) {
            this.type = type;
            this.implementation = implementation;
        }

        @Override
        public Object get() {
            // An implementation that is itself bound (interface to interface) follows its binding.
            if (implementation != type) {
                return instance(new Key(implementation, null));
            }
            return construct(implementation);
        }
    }

    private final class ProviderClassBinding implements Binding {
        private final Class<?> providerClass;
        private Provider<?> provider;

        ProviderClassBinding(Class<?> providerClass) {
            this.providerClass = providerClass;
        }

        @Override
        public Object get() {
            if (provider == null) {
                provider = (Provider<?>) instance(new Key(providerClass, null));
            }
            return provider.get();
        }
    }

    /**
     * An injected extension point: its objects are made when it is first read, so extensions may
     * depend on whoever injects the extension point.
     */
    private final class ExtensionSet extends AbstractSet<Object> {
        private final Class<?> extensionPoint;
        private Set<?> extensions;

        ExtensionSet(Class<?> extensionPoint) {
            this.extensionPoint = extensionPoint;
        }

        private Set<?> extensions() {
            if (extensions == null) {
                extensions = getExtensions(extensionPoint);
            }
            return extensions;
        }

        @Override
        public Iterator<Object> iterator() {
            return Collections.<Object>unmodifiableSet(extensions()).iterator();
        }

        @Override
        public int size() {
            return extensions().size();
        }
    }

    /**
     * An injected keyed extension point, made when it is first read.
     */
    private final class KeyedExtensionMap extends AbstractMap<Object, Object> {
        private final Class<?> extensionPoint;
        private Map<Object, ?> extensions;

        KeyedExtensionMap(Class<?> extensionPoint) {
            this.extensionPoint = extensionPoint;
        }

        @Override
        public Set<Map.Entry<Object, Object>> entrySet() {
            if (extensions == null) {
                extensions = getKeyedExtensions(extensionPoint);
            }
            return Collections.<Object, Object>unmodifiableMap(extensions).entrySet();
        }
    }

    /**
     * One element of an extension point: a class, made once through its bindings, or an object.
     */
    private final class Element {
        private final Class<?> type;
        private Object instance;

        Element(Class<?> type, Object instance) {
            this.type = type;
            this.instance = instance;
        }

        Object get() {
            if (instance == null) {
                instance = instance(new Key(type, null));
            }
            return instance;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof Element)) {
                return false;
            }
            Element element = (Element) other;
            return type != null ? type == element.type : element.type == null && instance == element.instance;
        }

        @Override
        public int hashCode() {
            return type != null ? type.hashCode() : System.identityHashCode(instance);
        }
    }
}
