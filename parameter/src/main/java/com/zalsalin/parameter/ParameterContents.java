/*
 * Holds one parameter's value together with a range checker and readable, writeable and enabled
 * flags, which together make up its info. Writes go through setValue, which checks the value's
 * type against the checker, then its range, then asks the owner whether the set is valid, and
 * finally stores the value the owner's setting call returns. Changes to the value, checker, flags
 * or whole info fire property-change events through the inherited notifier, under names derived
 * from the id. Most mutators and the info accessors are synchronized on the instance.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.NotAParameterInfoException;
import com.zalsalin.util.Validator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParameterContents extends Contents {

    // Fields
    private RangeChecker rangeChecker;

    private Value value;

    private ParameterOwner parameterOwner;

    ParameterContents(Id id, Value value, RangeChecker rangeChecker,
            boolean readable, boolean writeable, boolean enabled,
            ParameterOwner parameterOwner) {
        super(id, readable, writeable, enabled);
        // Value, owner and checker must be non-null; setValue and getValueType use them without
        // further checks.
        Validator.validateNonNull(value, "value");
        Validator.validateNonNull(parameterOwner, "ParameterOwner");
        Validator.validateNonNull(rangeChecker, "rangeChecker");
        this.rangeChecker = rangeChecker;

        this.value = value;
        this.parameterOwner = parameterOwner;

    }

    ParameterContents(Id id, ParameterInfo pInfo, Value value,
            ParameterOwner parameterOwner) {
        // Copies the checker and flags out of the ParameterInfo; only those parts are passed on to
        // the other constructor.
        this(id, value, pInfo.getRangeChecker(), pInfo.isReadable(), pInfo
                .isWriteable(), pInfo.isEnabled(), parameterOwner);
    }

    // Methods

    public boolean isGroupContents() {
        return false;
    }

    public IdValue getIdValuePair() {

        return new IdValue(getId(), value);
    }

    public synchronized void setInfo(Info info)
            throws NotAParameterInfoException {
        Validator.validateNonNull(info, "the info");
        // Only a parameter info is accepted; any other info raises NotAParameterInfoException
        // before any field changes.
        if (!info.isParameterInfo()) {
            throw new NotAParameterInfoException();
        }
        ParameterInfo pInfo = info.asParameterInfo();
        this.rangeChecker = pInfo.getRangeChecker();
        this.readable = pInfo.isReadable();
        this.writeable = pInfo.isWriteable();
        this.enabled = pInfo.isEnabled();
        // Fires with a null old value and the new ParameterInfo, under the id string followed by
        // .info.
        notifier.firePropertyChange(getId().toString() + ".info", null, pInfo);
    }

    public synchronized Info getInfo() {

        // Builds a new ParameterInfo from this contents on each call.
        return new ParameterInfo(this);
    }

    /**
     * Sets the value property.
     * 
     * @param value
     *            The new value
     */

    public synchronized void setValue(Value value) throws IdStatusException {

        Validator.validateNonNull(value, "value is null");
        StatusCode statusCode = StatusCode.OK;

        // The shared NullValue instance bypasses the type, range and owner checks and goes
        // straight to the owner's setting call.
        if (value == NullValue.getInstance()) {
            // i.e. actually set the value but do nothing
            statusCode = StatusCode.OK;
        } else if (!rangeChecker.getValueType().equals(value.getType())) {
            statusCode = StatusCode.INCORRECT_TYPE;
        } else if (!rangeChecker.check(value)) {
            statusCode = StatusCode.VALUE_OUT_OF_RANGE;
        } else {
            // Only a value that has the checker's type and passes its range check reaches the
            // owner, and the owner's status then decides whether the set goes ahead.
            statusCode = parameterOwner.isSetOperationValid(new IdValue(getId(),
                    value));
        }
        if (statusCode == StatusCode.OK) {
            // The stored value is the one the owner's setting call returns, which can differ from
            // the argument; the event carries the previous value and the newly stored one.
            IdValue newIdValue = parameterOwner.setting(new IdValue(getId(),
                    value));
            Log log = LogFactory.getLog(this.getClass());
            log.debug("setValue: id: " + getId() + " value: "
                    + newIdValue.getValue());
            Value oldValue = this.value;
            this.value = newIdValue.getValue();
            notifier.firePropertyChange(ParameterPropertyNames
                    .getValuePropertyName(id), oldValue, getValue());
        } else {
            // Any status other than OK leaves the value unchanged and is reported as a one-element
            // IdStatus array for this id.
            throw new IdStatusException( new IdStatus[] { new IdStatus(getId(),
                    statusCode) });
        }

    }

    /**
     * Gets the value property.
     * 
     * @return The value value
     */

    public Value getValue() {
        return this.value;
    }

    public ValueType getValueType() {
        return rangeChecker.getValueType();
    }

    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Sets the rangeChecker property.
     * 
     * @param checker
     *            The new rangeChecker value
     */

    public synchronized void setRangeChecker(RangeChecker checker) {
        this.rangeChecker = checker;
        // Replacing the checker changes the info, so an info event fires with a null old value and
        // the rebuilt info.
        notifier.firePropertyChange(ParameterPropertyNames
                .getInfoPropertyName(id), null, this.getInfo());

    }

    /**
     * Gets the RangeChecker property.
     * 
     * @return The rangeChecker value
     */

    public synchronized RangeChecker getRangeChecker() {
        return this.rangeChecker;
    }

    public synchronized IdInfoValue getIdInfoValue() {
        return new IdInfoValue(getId(), new InfoValue (this.getInfo(), this.getValue()));
    }

        public synchronized void setReadable (boolean readable) {
            // Captures the info before the change so the event carries both old and new info,
            // whereas setInfo and setRangeChecker pass null as the old value.
            Info oldInfo = getInfo();
            this.readable = readable;
            notifier.firePropertyChange(ParameterPropertyNames
                    .getInfoPropertyName(id), oldInfo, this.getInfo());
    
        }
}
