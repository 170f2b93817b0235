package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.NotANullInfoException;
import com.zalsalin.parameter.exception.NotAParameterGroupInfoException;
import com.zalsalin.parameter.exception.NotAParameterInfoException;

/*
 * Describes a parameter set tree node.
 */
public interface Info extends Convertible  {
    /**
     * @return true if ParameterGroupInfo otherwise false.
     */
    boolean isParameterGroupInfo();
    
    /**
     * @return true if NullInfo otherwise false.
     */
    boolean isNullInfo();
    
    /**
     * @return true if ParameterInfo otherwise false.
     */
    boolean isParameterInfo();
    
    /**
     * @return the ParameterGroupInfo if the info is a ParameterGroupInfo, otherwise throws
     * NotAParameterGroupInfoException
     * @throws NotAParameterGroupInfoException if it isn't a ParameterGroupInfo
     */
    ParameterGroupInfo asParameterGroupInfo() throws NotAParameterGroupInfoException;
    
    /**
     * @return the NullInfo if the info is a NullInfo, otherwise throws
     * NotANullInfoException
     * @throws NotANullInfoException if it isn't a NullInfo
     */
    NullInfo asNullInfo() throws NotANullInfoException;

    /**
     * @return the ParameterInfo if the info is a ParameterInfo, otherwise throws
     * NotAParameterInfoException
     * @throws NotAParameterInfoException if it isn't a ParameterInfo
     */
    ParameterInfo asParameterInfo() throws NotAParameterInfoException;
}
