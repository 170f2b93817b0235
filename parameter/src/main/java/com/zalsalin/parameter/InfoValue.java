/*
 * Immutable pairing of an Info with a Value that a Converter can visit.
 */
package com.zalsalin.parameter;

public class InfoValue implements Convertible {
    /**
     * Shared instance built once at class load from the NullInfo and NullValue singletons.
     */
    public static InfoValue NULL = new InfoValue(NullInfo.getInstance(), NullValue.getInstance());
    
    public InfoValue(Info pInfo, Value pValue) {
        mInfo = pInfo;
        mValue = pValue;
    }

    public Object accept(final Converter structureConverter) { 
        return structureConverter.convert(this); 
    }

    public Info getInfo() {
        return mInfo;
    }

    public Value getValue() {
        return mValue;
    }

    public String toString() {
        return new StringBuffer().append(mInfo.toString()).append(" ").append(mValue.toString()).toString();
    }
    
    public final Info mInfo;
    public final Value mValue;
}
