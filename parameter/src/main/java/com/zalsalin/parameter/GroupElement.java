package com.zalsalin.parameter;

/**
 * The internal GroupElement contract used to inform and get parameter group owners
 * of various events.
 *
 */
interface GroupElement extends Parameter {
	/**
	 * The GroupElement has been deleted.
	 */
    void deleted();
    
    /**
     * The GroupElement is no longer readable.
     *
     */
    void notReadable();
    
    /**
     * The GroupElement is readable again.
     */
    void readable();
}
