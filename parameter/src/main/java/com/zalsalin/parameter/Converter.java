/*
 * Declares one convert overload for each parameter-package type, each returning an Object whose
 * form the implementation chooses; a Convertible's accept method receives the converter, so a type
 * can hand itself to its matching overload.
 */
package com.zalsalin.parameter;

public interface Converter {
    /**
     * Java picks the overload from the argument's declared type at compile time, so a value held
     * only as a Convertible reaches its overload through accept.
     */
    public Object convert(Id id);

    public Object convert(IdInfo idInfo);

    public Object convert(IdInfoStatus idInfoStatus);

    public Object convert(IdInfoValue idInfoValue);

    public Object convert(IdInfoValueStatus idInfoValueStatus);

    public Object convert(IdStatus idStatus);

    public Object convert(IdValue idValue);

    public Object convert(IdValueStatus idValueStatus);

    public Object convert(InfoValue infoValue);

    public Object convert(NumberRangeChecker numberRangeChecker);

    public Object convert(StringRangeChecker stringRangeChecker);

    public Object convert(ParameterGroupInfo parameterGroupInfo);

    public Object convert(StringValue stringValue);

    public Object convert(NumberValue numberValue);

    public Object convert(ValueType valueType);

    public Object convert(StatusCode statusCode);

    public Object convert(NullValue nullValue);

    public Object convert(NullInfo nullInfo);

    public Object convert(ParameterInfo parameterInfo);
}
