/*
 * Pairs an Id with its InfoValue, both checked non-null in the constructor and kept in final
 * fields. getIds pulls the ids out of an array of pairs.
 */
package com.zalsalin.parameter;

import com.zalsalin.util.Validator;

import java.util.ArrayList;

public class IdInfoValue implements Convertible{
	public final Id id;
	public final InfoValue infoValue;

	public static Id[] getIds(IdInfoValue[] idInfoValues) {
        // Rejects null elements before reading any ids. The result keeps the input order, and an
        // empty input gives an empty array.
        Validator.validateNoNullElements(idInfoValues, "idInfoValues");
        
        ArrayList ids = new ArrayList();
        for (int i = 0; i < idInfoValues.length; i++) {
            ids.add(idInfoValues[i].id);
        }
        return (Id[])ids.toArray(new Id[ids.size()]);
    }
	
	/**
	 * Setup an id info/value pair
	 */
	public IdInfoValue(Id pId, InfoValue pInfoValue) {
		Validator.validateNonNull(pId, "Id");
		Validator.validateNonNull(pInfoValue,"InfoValue");
		this.id = pId;
		this.infoValue = pInfoValue;
	}
	/**
	 * For Convertible
	 */
	public Object accept(Converter structureConverter) {
		return structureConverter.convert(this);
	}
	public Id getId() {
		return id;
	}
	public InfoValue getInfoValue() {
		return infoValue;
	}

	public String toString() {
		return id.toString() + " " + infoValue.toString();
	}
}
