package com.zalsalin.parameter;

import java.rmi.server.UID;

/**
 * A implementation of a LastKeyGenerator that uses UIDs for 
 * last keys.
 */
public class UIDLastKeyGenerator
	implements LastKeyGenerator {

    /**
     * The singleton instance
     */
	private static UIDLastKeyGenerator INSTANCE = null;
	
	/* (non-Javadoc)
	 * @see com.zalsalin.parameter.LastKeyGenerator#generateLastKey()
	 */
	public String generateLastKey() {
		// Each call makes a new UID, which is unique on the host that made it.
		return new UID().toString();
	}

    /**
     * Get the singleton instance
     * @return the singleton instance
     */
    public static UIDLastKeyGenerator getInstance()
    {
        // Created lazily on the first call, then the same instance is returned.
        if(INSTANCE == null)
        {
            INSTANCE = new UIDLastKeyGenerator();
        }
        
        return INSTANCE;
    }
}
