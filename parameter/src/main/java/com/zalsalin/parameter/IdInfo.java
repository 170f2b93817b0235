/*
 * Pairs an Id with its Info, both checked non-null and final. The static helpers split an array of
 * pairs into an array of ids or an array of infos, with the same length and order.
 */
package com.zalsalin.parameter;

import com.zalsalin.util.Validator;

public class IdInfo implements Convertible{
	public final Id id;
	public final Info info;
    
    
    /**
     * Result index i holds the id of info[i]; an empty input gives an empty array.
     */
    public static Id[] getIds(IdInfo[] info) {
        Id[] ids = new Id[info.length];
        for (int paramNum =0; paramNum < info.length; paramNum++) {
            ids[paramNum] = info[paramNum].id;
        }
        return ids;
    }

    /**
     * Return an array of infos
     * @param idInfos
     * @return
     */
    public static Info[] getInfos(IdInfo[] idInfos) {
        Info[] infos = new Info[idInfos.length];
        for (int paramNum = 0; paramNum < idInfos.length;paramNum++) {
            infos[paramNum] = idInfos[paramNum].info;
        }
        return infos;
    }
    
	public IdInfo(Id pId, Info pInfo) {
		Validator.validateNonNull(pId, "id");
		Validator.validateNonNull(pInfo, "info");
		this.id = pId;
		this.info = pInfo;
	}

	public Id getId() {
		return id;
	}

	public Info getInfo() {
		return info;
	}
	/**
	 * For convertible
	 */
	public Object accept(Converter structureConverter) {
		return structureConverter.convert(this);
	}
	
	public boolean equals(Object other) {
		boolean result = false;
		if (other instanceof IdInfo) {
			IdInfo data = (IdInfo) other;
			// Two pairs are equal only when both their ids and their infos are equal.
			result = data.id.equals(id) && data.info.equals(info);
		}
		return result;
	}

	public int hashCode() {
		// Hashes the id alone, which stays consistent with equals because equal pairs always share
		// an id.
		return id.hashCode();
	}
	
	public String toString() {
		return id.toString() + " " + info.toString();
	}
}
