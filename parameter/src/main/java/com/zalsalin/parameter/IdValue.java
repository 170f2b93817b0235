/*
 * Immutable id-value pair that compares by both parts, with helpers that split an array of pairs
 * into parallel id and value arrays.
 */
package com.zalsalin.parameter;

/**
 * A utility class that encapsulates ids and values.  
 * 
 * Immutable.
 */
public class IdValue implements Convertible  {
    public IdValue(Id id, Value value) {
        this.id = id;
        this.value = value;
    }
    
    public Id getId() {
        return id;
    }
    
    public Value getValue() {
        return value;
    }
    
    public Object accept(final Converter converter) {
        return converter.convert(this);
    }
    
    /**
     * Equality needs both the id and the value to match. hashCode XORs the two parts' hashes, so
     * equal pairs hash alike.
     */
    public boolean equals(Object otherObject) {
        boolean result = false;
        
        if (otherObject instanceof IdValue) {
            IdValue pair = (IdValue)otherObject;
            result = pair.getId().equals(this.getId()) && pair.getValue().equals(this.getValue());
        }
        
        return result;
    }
    
    public int hashCode() {
        return this.getId().hashCode() ^ this.getValue().hashCode();
    }
    
    public String toString() {
        return getId() + " " + getValue();
    }
    
    private final Id id;
    private final Value value;
    
    /**
     * Output index i holds the id of pairs[i]. getValues below does the same for values, so the
     * two results line up by index.
     */
    public static Id[] getIds(IdValue[] pairs) {
        final Id[] ids = new Id[pairs.length];
        
        for (int pairNum = 0; pairNum < pairs.length; ++pairNum) {
            ids[pairNum] = pairs[pairNum].getId();
        }
        
        return ids;
    }
    
    public static Value[] getValues(IdValue[] pairs) {
        final Value [] values = new Value[pairs.length];
        
        for (int pairNum = 0; pairNum < pairs.length; ++pairNum) {
            values[pairNum] = pairs[pairNum].getValue();
        }
        
        return values;
    }
    
}
