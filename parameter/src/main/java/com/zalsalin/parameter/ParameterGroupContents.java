package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdParameterStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds one parameter group's elements, in the order they were added, with its maximum size and
 * the info every new element is made with. The owner is asked before elements are added or
 * deleted, and the added, deleted and info properties are fired through the inherited notifier.
 */
public class ParameterGroupContents extends Contents {

	private int maxSize;

	private ParameterInfo elementTemplate;

	private final ParameterGroupOwner owner;

	/**
	 * The node wrapping these contents, and so the parent of the elements made from contents.
	 */
	private ParameterGroup pgroup;

	private final Map<Id, GroupElement> elements = new LinkedHashMap<Id, GroupElement>();

	/**
	 * Listeners given to each element added later, plainly or with a first event.
	 */
	private final Set<PropertyChangeListener> futureListeners = new LinkedHashSet<PropertyChangeListener>();

	private final Set<PropertyChangeListener> futureEventListeners = new LinkedHashSet<PropertyChangeListener>();

	ParameterGroupContents(Id id, ParameterGroupInfo pgInfo, ParameterGroupOwner owner) {
		this(id, pgInfo.getMaxSize(), pgInfo.isReadable(), pgInfo.isWriteable(), pgInfo.isEnabled(),
				pgInfo.getElementTemplateInfo(), owner);
	}

	ParameterGroupContents(Id id, int maxSize, boolean readable, boolean writeable, boolean enabled,
			ParameterInfo elementTemplate, ParameterGroupOwner owner) {
		super(id, readable, writeable, enabled);
		Validator.validateNonNull(elementTemplate, "element template");
		Validator.validateNonNull(owner, "ParameterGroupOwner");
		this.maxSize = maxSize;
		this.elementTemplate = elementTemplate;
		this.owner = owner;
	}

	public boolean isGroupContents() {
		return true;
	}

	public synchronized Info getInfo() {
		return new ParameterGroupInfo(maxSize, readable, writeable, enabled, elementTemplate);
	}

	/**
	 * Takes the new fields. When readability changes every element is told, then the info
	 * property is fired with the old and the new info.
	 */
	public synchronized void setInfo(ParameterGroupInfo pgInfo) {
		Validator.validateNonNull(pgInfo, "the info");
		final Info oldInfo = getInfo();
		final boolean wasReadable = readable;
		maxSize = pgInfo.getMaxSize();
		readable = pgInfo.isReadable();
		writeable = pgInfo.isWriteable();
		enabled = pgInfo.isEnabled();
		elementTemplate = pgInfo.getElementTemplateInfo();
		if (wasReadable != readable) {
			for (GroupElement element : elements.values()) {
				if (readable) {
					element.readable();
				} else {
					element.notReadable();
				}
			}
		}
		notifier.firePropertyChange(ParameterGroupPropertyNames.getInfoPropertyName(id), oldInfo, getInfo());
	}

	synchronized void setPgroup(ParameterGroup pgroup) {
		this.pgroup = pgroup;
	}

	/**
	 * @return the element with this full id, or null.
	 */
	public synchronized Parameter getParameter(Id id) {
		return elements.get(id);
	}

	public synchronized Parameter[] getCurrentParameterList() {
		return elements.values().toArray(new Parameter[elements.size()]);
	}

	/**
	 * Adds existing nodes as elements, refusing with GROUP_SIZE_CONSTRAINT those past the maximum
	 * size. Each element added gets the future-parameter listeners, then the added property is
	 * fired with the new elements' IdInfoValues.
	 * 
	 * @throws IdParameterStatusException
	 *             with a status for each element given, when any was refused.
	 */
	synchronized void addGroupElements(GroupElement[] newElements) throws IdParameterStatusException {
		final IdParameterStatus[] statuses = new IdParameterStatus[newElements.length];
		final ArrayList<IdParameterStatus> added = new ArrayList<IdParameterStatus>();
		for (int i = 0; i < newElements.length; i++) {
			final GroupElement element = newElements[i];
			if (elements.size() >= maxSize) {
				statuses[i] = new IdParameterStatus(element.getId(), StatusCode.GROUP_SIZE_CONSTRAINT, element);
				continue;
			}
			elements.put(element.getId(), element);
			try {
				for (PropertyChangeListener listener : futureListeners) {
					element.addPropertyChangeListener(listener);
				}
				for (PropertyChangeListener listener : futureEventListeners) {
					element.addPropertyChangeListenerAndFireEvent(listener);
				}
			} catch (IdStatusException e) {
				// An element that cannot take listeners is still added; it is reported to nobody.
			}
			statuses[i] = new IdParameterStatus(element.getId(), StatusCode.OK, element);
			added.add(statuses[i]);
		}
		if (!added.isEmpty()) {
			notifier.firePropertyChange(ParameterGroupPropertyNames.getAddedPropertyName(id), null,
					IdParameterStatus.getIdInfoValues(added.toArray(new IdParameterStatus[added.size()])));
		}
		if (added.size() < newElements.length) {
			throw new IdParameterStatusException(statuses);
		}
	}

	/**
	 * Wraps each contents in a new LocalParameter under the group node and adds them as elements.
	 */
	public synchronized void addParametersContents(ParameterContents[] contents) throws IdParameterStatusException {
		final GroupElement[] newElements = new GroupElement[contents.length];
		for (int i = 0; i < contents.length; i++) {
			final LocalParameter parameter = new LocalParameter(contents[i]);
			parameter.setParent((ParameterSetTreeNode) pgroup);
			newElements[i] = parameter;
		}
		addGroupElements(newElements);
	}

	/**
	 * Adds a new element for each value, under an id made by the owner's LastKeyGenerator. A value
	 * of another type than the element template's, out of its range, past the maximum size or
	 * refused by the owner is not added.
	 * 
	 * @return the new elements' IdInfoValues.
	 * @throws IdInfoValueStatusException
	 *             with a status for each value, the accepted ones included, when any was refused.
	 */
	public synchronized IdInfoValue[] addValues(Value[] values) throws IdInfoValueStatusException {
		final IdInfoValueStatus[] statuses = new IdInfoValueStatus[values.length];
		final ArrayList<ParameterContents> accepted = new ArrayList<ParameterContents>();
		for (int i = 0; i < values.length; i++) {
			final Id newId = Id.concatenate(id, owner.getLastKeyGenerator().generateLastKey());
			StatusCode statusCode;
			if (values[i].getType() != elementTemplate.getValueType()) {
				statusCode = StatusCode.TEMPLATE_INVALID_VALUETYPE;
			} else if (!elementTemplate.getRangeChecker().check(values[i])) {
				statusCode = StatusCode.TEMPLATE_VALUE_OUT_OF_RANGE;
			} else if (elements.size() + accepted.size() >= maxSize) {
				statusCode = StatusCode.GROUP_SIZE_CONSTRAINT;
			} else {
				statusCode = owner.isAddOperationValid(new IdValue(newId, values[i]));
			}
			if (statusCode != StatusCode.OK) {
				statuses[i] = new IdInfoValueStatus(new IdStatus(id, statusCode),
						new InfoValue(NullInfo.getInstance(), values[i]));
				continue;
			}
			try {
				final ParameterContents pc = owner.getParameterFactory().createParameter(newId,
						owner.adding(values[i]), elementTemplate, owner.getParameterOwner(),
						NullParameterSet.getInstance());
				accepted.add(pc);
				statuses[i] = new IdInfoValueStatus(pc.getIdInfoValue(), StatusCode.OK);
			} catch (IllegalAddParameterSetTreeNodeException e) {
				// The null parameter set takes every node.
				throw new IllegalStateException(e);
			}
		}
		if (!accepted.isEmpty()) {
			final ParameterContents[] added = accepted.toArray(new ParameterContents[accepted.size()]);
			try {
				addParametersContents(added);
			} catch (IdParameterStatusException e) {
				// The size was checked above for each accepted value.
				throw new IllegalStateException(e);
			}
			owner.afterAdded(added);
		}
		if (accepted.size() < values.length) {
			throw new IdInfoValueStatusException(statuses);
		}
		return IdInfoValueStatus.getIdInfoValues(statuses);
	}

	/**
	 * Removes the elements the owner lets go and tells them they are deleted, then fires the
	 * deleted property with the removed ids. An id that is no element gets PARAMETER_NOT_FOUND.
	 * 
	 * @throws IdStatusException
	 *             with the refused ids, once the rest are deleted.
	 */
	public synchronized void deleteParameters(Id[] ids) throws IdStatusException {
		final ArrayList<IdStatus> refusals = new ArrayList<IdStatus>();
		final ArrayList<Id> removed = new ArrayList<Id>();
		for (int i = 0; i < ids.length; i++) {
			final StatusCode statusCode = elements.containsKey(ids[i]) ? owner.isDeleteOperationValid(ids[i])
					: StatusCode.PARAMETER_NOT_FOUND;
			if (statusCode != StatusCode.OK) {
				refusals.add(new IdStatus(ids[i], statusCode));
				continue;
			}
			owner.deleting(ids[i]);
			elements.remove(ids[i]).deleted();
			removed.add(ids[i]);
		}
		if (!removed.isEmpty()) {
			final Id[] removedIds = removed.toArray(new Id[removed.size()]);
			notifier.firePropertyChange(ParameterGroupPropertyNames.getDeletedPropertyName(id), null, removedIds);
			owner.afterDeleted(removedIds);
		}
		if (!refusals.isEmpty()) {
			throw new IdStatusException(refusals.toArray(new IdStatus[refusals.size()]));
		}
	}

	/**
	 * Elements already in the group are left alone; the set's visitors reach them.
	 */
	public synchronized void addFutureParameterListener(PropertyChangeListener listener) {
		futureListeners.add(listener);
	}

	public synchronized void addFutureParameterListenerAndGetEvent(PropertyChangeListener listener) {
		futureEventListeners.add(listener);
	}

	public synchronized void removeFutureParameterListener(PropertyChangeListener listener) {
		futureListeners.remove(listener);
		futureEventListeners.remove(listener);
	}
}
