package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;

/**
 * Interface used to visit a parameter.
 *
 *
 */
public interface Visitor {
	/**
	 * Performs the task on the structureNode.
	 * @param structureNode to visit.
	 */
	void visit(ParameterSetTreeStem structureNode);

	/**
	 * Performs the task on the ParameterGroup.
	 * @param parameterGroup to visit.
	 */
	void visit(ParameterGroup parameterGroup);
	
	/**
	 * Performs the task on the Parameter.
	 * @param parameter to visit.
	 */
	void visit(Parameter parameter);
}
