package com.ur.polyscope.persistence;

/**
 * Stand-in for the host program's base of a conversion strategy: writes objects of one type into a
 * stored element and reads them back.
 */
public abstract class ConversionStrategyTemplate<T> {

    private final Class<T> type;

    protected ConversionStrategyTemplate(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }

    public abstract void marshal(T object, PersistWriter writer);

    public abstract T unmarshal(PersistReader reader);
}
