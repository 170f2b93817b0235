/*
 * Visitor that adds an array of values to the parameter group whose id matches the target id. It
 * collects one IdInfoValueStatus per value or per entry the group returns. Set the target with
 * changeVisitationParameters before visiting, then call getResults. If any error was recorded,
 * getResults throws IdInfoValueStatusException with every collected status; otherwise it returns
 * the plain pairs. A target ending in "*" is rejected up front and every visit then does nothing.
 * Results and the error flag are never cleared, so they build up across calls.
 */
package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdInfoValue;
import com.zalsalin.parameter.IdInfoValueStatus;
import com.zalsalin.parameter.IdStatus;
import com.zalsalin.parameter.InfoValue;
import com.zalsalin.parameter.NullInfo;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;
import com.zalsalin.parameter.StatusCode;
import com.zalsalin.parameter.Value;
import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.util.Validator;

import java.util.ArrayList;

/**
 * Visitor used to add values.
 */
public class AddValuesVisitor implements Visitor {

    private ArrayList results = new ArrayList();

    private Value[] values;

    private boolean errorOccured = false;

    private Id id;

    /**
     * Must run before any visit, because every visit method reads id and values. The validator
     * rejects null elements in the values array.
     */
    public void changeVisitationParameters(Id pId, Value[] pValues) {
        id = pId;
        Validator.validateNoNullElements(pValues, "the array of values");
        values = pValues;
        // For a wildcard target such as a.b.* with two values, two ILLEGAL_ARGUMENTS entries are
        // added, each pairing NullInfo with the rejected value.
        if (id.endsWith("*")) {
            for (int i = 0; i < pValues.length; i++) {
                errorOccured = true;
                results.add(new IdInfoValueStatus(new IdStatus(pId, StatusCode.ILLEGAL_ARGUMENTS),
                        new InfoValue(NullInfo.getInstance(), pValues[i])));
            }
        }
    }

    public IdInfoValue[] getResults() throws IdInfoValueStatusException {
        if (errorOccured) {
            throw new IdInfoValueStatusException((IdInfoValueStatus[]) results.toArray(new IdInfoValueStatus[results
                    .size()]));
        } else {
            return IdInfoValueStatus.getIdInfoValues((IdInfoValueStatus[]) results.toArray(new IdInfoValueStatus[results
                    .size()]));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterSetTreeStem)
     */
    public void visit(ParameterSetTreeStem pParameterSetTreeStem) {
        if (id.endsWith("*")) {
            return;
        }

        errorOccured = true;
        // One PARAMETER_NOT_FOUND entry per value, so the result count lines up with the values
        // passed in.
        for (int i = 0; i < values.length; i++) {
            results.add(new IdInfoValueStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), InfoValue.NULL));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterGroup)
     */
    public void visit(ParameterGroup pParameterGroup) {
        if (id.endsWith("*")) { return; }

        if (!pParameterGroup.getId().isMatch(id)) {
            errorOccured = true;
            for (int i = 0; i < values.length; i++) {
                results.add(new IdInfoValueStatus(
                        new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), InfoValue.NULL));
            }
        } else {
            try {
                // The group adds the values itself; each IdInfoValue it returns is recorded as OK
                // with its info and value.
                IdInfoValue[] idInfoValue = pParameterGroup.addValues(values);
                for (int i = 0; i < idInfoValue.length; i++) {
                    results.add(new IdInfoValueStatus(new IdStatus(idInfoValue[i].id, StatusCode.OK),
                            idInfoValue[i].infoValue));
                }
            } catch (IdInfoValueStatusException e) {
                // On failure, the group's own status entries are copied in instead of per-value
                // not-found entries.
                errorOccured = true;
                for (int i = 0; i < e.getStatusArray().length; i++) {
                    results.add(e.getStatusArray()[i]);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.Parameter)
     */
    public void visit(Parameter pParameter) {
        if (id.endsWith("*")) { return; }

        if (!pParameter.getId().isMatch(id)) {
            errorOccured = true;
            for (int i = 0; i < values.length; i++) {
                results.add(new IdInfoValueStatus(
                        new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), InfoValue.NULL));
            }
        } else if (pParameter.getId().equals(id)) {
            errorOccured = true;
            for (int i = 0; i < values.length; i++) {
                results.add(new IdInfoValueStatus(new IdStatus(pParameter.getId(), StatusCode.NOT_A_GROUP),
                        InfoValue.NULL));
            }
        }
    }

}
