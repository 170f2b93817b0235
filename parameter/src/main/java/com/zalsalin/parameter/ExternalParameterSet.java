/*
 * Builds a local tree of ExternalParameterGroup and ExternalParameter nodes from the ids the
 * protocol reports for a wildcard id, then serves requests from that tree or from the protocol
 * depending on the CachingMode. The constructor makes two passes over the protocol's response:
 * first it adds groups, then it adds parameters. Parameter, group and listener calls always go to
 * the local set. Info and value reads go to the local set in CACHE_ALL and CACHE_ON_DEMAND, and to
 * the protocol otherwise. Writes and deletes always go to the protocol.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoStatusException;
import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdParameterGroupStatusException;
import com.zalsalin.parameter.exception.IdParameterStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IdValueStatusException;
import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;
import com.zalsalin.parameter.exception.ParameterNotFoundException;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeListener;

import org.apache.commons.logging.LogFactory;

public class ExternalParameterSet implements ParameterSet {
	/**
	 * Source of infos and values for this set; it is also handed to every node the constructor
	 * creates.
	 */
	private final ParameterView protocol;
	/**
	 * Fixed at construction. It decides whether getInfo and getValues read the local set or query
	 * the protocol, and whether contains checks the local set directly.
	 */
	private final CachingMode mode;
	/**
	 * Holds every node added through addNode, including all nodes built by the constructor.
	 */
	private LocalParameterSet localParameterSet = new LocalParameterSet();

	/**
	 * Build the parameter set from the protocol. With CACHE_ALL the infos and
	 * values are fetched at once; otherwise only the infos are fetched and the
	 * parameters start without values.
	 * 
	 * @param protocol
	 *            the protocol to read from
	 * @param mode
	 *            the caching mode
	 */
	public ExternalParameterSet(ParameterView protocol, CachingMode mode) {
		Validator.validateNonNull(protocol, "the protocol");
		Validator.validateNonNull(mode, "the CachingMode");

		// Holds the protocol's monitor for the whole fetch and build, so other code synchronizing
		// on the same protocol object waits until the tree is complete.
		synchronized (protocol) {
			LogFactory.getLog(getClass()).debug("Contructing ParameterSet");
			// high level design pick your caching then go
			this.mode = mode;
			this.protocol = protocol;
			// CACHE_ALL gets infos and values in one call to registerForUpdatesAndGet. Every other
			// mode calls getInfo only, so its parameters start with no value.
			if (mode == CachingMode.CACHE_ALL) {
				// retrieve all the infos and values with a wild card

				IdInfoValueStatus[] idInfoValueStatus = protocol
						.registerForUpdatesAndGet(new Id[] { new Id(Id.WILDCARD) });

				// iterate and create groups then parameters with initial values
				for (int i = 0; i < idInfoValueStatus.length; i++) {
					LogFactory.getLog(getClass()).debug(
							"Interpreting this response "
									+ idInfoValueStatus[i]);
					// Entries whose status is not OK are skipped in both passes, as are entries of
					// the other kind in this pass.
					if (idInfoValueStatus[i].idStatus.statusCode == StatusCode.OK
							&& idInfoValueStatus[i].infoValue.getInfo()
									.isParameterGroupInfo()) {
						LogFactory.getLog(getClass()).debug("Making ParameterGroup with "+idInfoValueStatus[i]);
						// Groups are created with the null group owner and share the protocol and
						// mode of this set.
						ParameterGroupContents pgc = new ParameterGroupContents(
								idInfoValueStatus[i].idStatus.id,
								idInfoValueStatus[i].infoValue.getInfo()
										.asParameterGroupInfo(),
								NullParameterGroupOwner.getInstance());
						// A rejected add is only logged and construction carries on, so the
						// finished set can lack that node.
						try {
							addNode(new ExternalParameterGroup(pgc, protocol,
									mode));
						} catch (IllegalAddParameterSetTreeNodeException e) {
							LogFactory.getLog(getClass()).error(
									"Could not create parametergroup with "
											+ idInfoValueStatus[i]);
						}
					}

				}
				LogFactory.getLog(getClass()).debug("Contructing Parameters");
				// This pass starts only after every group in the response has been added, so those
				// groups are already in the local set when each parameter is added.
				for (int i = 0; i < idInfoValueStatus.length; i++) {
					if (idInfoValueStatus[i].idStatus.statusCode == StatusCode.OK
							&& idInfoValueStatus[i].infoValue.getInfo()
									.isParameterInfo()) {
						LogFactory.getLog(getClass()).debug("Making Parameter "+idInfoValueStatus[i]);
						// The parameter's first value is the one returned with its info in the
						// same response.
						ParameterContents pc = new ParameterContents(
								idInfoValueStatus[i].idStatus.id,
								idInfoValueStatus[i].infoValue.getInfo()
										.asParameterInfo(),
								idInfoValueStatus[i].infoValue.getValue(),
								NullParameterOwner.getInstance());
						try {
							addNode(new ExternalParameter(pc, protocol, mode));
						} catch (IllegalAddParameterSetTreeNodeException e) {
							LogFactory.getLog(getClass()).error(
									"Could not create parameter with "
											+ idInfoValueStatus[i]);
						}
					}
				}
			} else {
				// Only infos are requested here; values are not fetched during construction in
				// these modes.
				IdInfoStatus[] infoStatus = protocol
						.getInfo(new Id[] { new Id(Id.WILDCARD) });
				LogFactory.getLog(getClass()).info("Contructing "+infoStatus.length+" Parameters/Groups in "+mode);
				// iterate and create groups then parameters
				for (int paramNum = 0; paramNum < infoStatus.length; paramNum++) {
					if (infoStatus[paramNum].idStatus.getStatusCode() == StatusCode.OK
							&& infoStatus[paramNum].info.isParameterGroupInfo()) {
						LogFactory.getLog(getClass()).debug("Making ParameterGroup with "+infoStatus[paramNum]);
						ParameterGroupContents pgc = new ParameterGroupContents(
								infoStatus[paramNum].idStatus.id, infoStatus[paramNum].info
										.asParameterGroupInfo(),
								NullParameterGroupOwner.getInstance());
						try {
							addNode(new ExternalParameterGroup(pgc, protocol,
									mode));
						} catch (IllegalAddParameterSetTreeNodeException e) {
							LogFactory.getLog(getClass())
									.error(
											"Could not create parameterGroup with "
													+ infoStatus[paramNum].idStatus.id);
						}
					}
				}
				// iterate and create parameters with no values
				for (int paramNum = 0; paramNum < infoStatus.length; paramNum++) {
					if (infoStatus[paramNum].idStatus.getStatusCode() == StatusCode.OK
							&& infoStatus[paramNum].info.isParameterInfo()) {
						ParameterInfo pInfo = infoStatus[paramNum].info.asParameterInfo();
						LogFactory.getLog(getClass()).debug("Making Parameter "+infoStatus[paramNum]);
						// NullValue stands in for the value because none was fetched in this mode.
						ParameterContents pc = new ParameterContents(
								infoStatus[paramNum].idStatus.id, infoStatus[paramNum].info
										.asParameterInfo(),
								NullValue.getInstance(), NullParameterOwner
										.getInstance());
						try {
							addNode(new ExternalParameter(pc, protocol, mode));
						} catch (IllegalAddParameterSetTreeNodeException e) {
							LogFactory.getLog(getClass()).error(
									"Could not create parameter with "
											+ pInfo);
						}
					}
				}
			}
		}
	}

	/**
	 * In the two caching modes the local set answers. Otherwise the protocol is queried on each
	 * call, and a single non-OK entry throws with the whole status array, so partial results are
	 * never returned.
	 */
	synchronized public IdInfo[] getInfo(Id[] ids) throws IdInfoStatusException {
		Validator.validateNoNullElements(ids, "the ids");
		if (mode == CachingMode.CACHE_ALL || mode == CachingMode.CACHE_ON_DEMAND) {
			return localParameterSet.getInfo(ids);
		}
		IdInfoStatus[] infos = protocol.getInfo(ids);
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].idStatus.getStatusCode() != StatusCode.OK) {
				throw new IdInfoStatusException(infos);
			}
		}
		return IdInfoStatus.getIdInfos(infos);
	}

	@Override
	synchronized public Parameter[] getParameter(Id[] ids) throws IdParameterStatusException {
		Validator.validateNoNullElements(ids, "the ids");
		return localParameterSet.getParameter(ids);
	}

	@Override
	synchronized public ParameterGroup[] getParameterGroups(Id[] ids) throws IdParameterGroupStatusException {
		Validator.validateNoNullElements(ids, "the ids");
		return localParameterSet.getParameterGroups(ids);

	}

	@Override
	synchronized public Parameter getSingleParameter(Id id) throws IdParameterStatusException,
			IllegalArgumentException, ParameterNotFoundException {
		Validator.validateNonNull(id, "id");
		if (id.hasWildCard()) {
			throw new IllegalArgumentException();
		}
		// Only one id is passed, so index 0 of both the result and the exception's status array
		// refers to that id.
		try {
			Parameter[] parameters = getParameter(new Id[] { id });
			return parameters[0];
		} catch (IdParameterStatusException e) {
			// remap the IdParameterStatusException to a ParameterNotFound
			// exception when the first status is parameter not found.
			if (e.getStatusArray()[0].getIdStatus().getStatusCode() == StatusCode.PARAMETER_NOT_FOUND) {
				throw new ParameterNotFoundException(id);
			}
			throw e;
		}
	}

	@Override
	synchronized public IdValue getSingleValue(Id id) throws IdValueStatusException, ParameterNotFoundException {
		Validator.validateNonNull(id, "id");
		if (id.hasWildCard()) {
			throw new IllegalArgumentException();
		}
		try {
			IdValue[] values = getValues(new Id[] { id });
			return values[0];
		} catch (IdValueStatusException e) {
			if (e.getStatusArray()[0].idStatus.getStatusCode() == StatusCode.PARAMETER_NOT_FOUND) {
				throw new ParameterNotFoundException(id);
			}
			throw e;
		}
	}

	@Override
	synchronized public void setValues(IdValue[] idValue) throws IdStatusException {
		IdStatus[] idStati = protocol.setValues(idValue);
		if (idStati.length > 0) {
			// there were errors
			throw new IdStatusException(idStati);
		}
	}

	@Override
	synchronized public IdValue[] getValues(Id[] ids) throws IdValueStatusException {
		Validator.validateNoNullElements(ids, "the ids");
		if ((mode == CachingMode.CACHE_ALL )|| mode == CachingMode.CACHE_ON_DEMAND) {
			return this.localParameterSet.getValues(ids);
		}
		IdValueStatus[] idValueStatus = protocol.getValues(ids);
		for (int i = 0; i < idValueStatus.length; i++) {
			if (idValueStatus[i].idStatus.getStatusCode() != StatusCode.OK) {
				throw new IdValueStatusException(idValueStatus);
			}
		}
		return IdValueStatus.getIdValues(idValueStatus);
	}

	/**
	 * In CACHE_ALL the local set answers. Other modes look the id up through getSingleParameter:
	 * not found maps to false, and any other failure is rethrown carrying only the first status.
	 */
	public boolean contains(Id id) throws IdStatusException {
		Validator.validateNonNull(id, "the id");
		if (mode == CachingMode.CACHE_ALL) {
			return localParameterSet.contains(id);
		}
		try {
			getSingleParameter(id);
			return true;
		} catch (ParameterNotFoundException e) {
			return false;
		} catch (IdParameterStatusException e) {
			throw new IdStatusException(
					new IdStatus[] { e.getStatusArray()[0].getIdStatus() });
		}
	}

	@Override
	synchronized public void addListener(Id[] ids,
			PropertyChangeListener listener) throws IdStatusException {
		Validator.validateNoNullElements(ids, "the ids");
		Validator.validateNonNull(listener, "the listener");
		localParameterSet.addListener(ids, listener);
	}

	@Override
	public IdInfoValue[] addListenerAndGet(Id[] ids,
			PropertyChangeListener listener) throws IdInfoValueStatusException {
		Validator.validateNoNullElements(ids, "the ids");
		Validator.validateNonNull(listener, "the listener");
		return localParameterSet.addListenerAndGet(ids, listener);
	}

	@Override
	public IdInfoValue[] addListenerAndFireEvent(Id[] ids,
			PropertyChangeListener listener) throws IdInfoValueStatusException {
		Validator.validateNoNullElements(ids, "the ids");
		Validator.validateNonNull(listener, "the listener");
		return localParameterSet.addListenerAndFireEvent(ids, listener);
	}

	@Override
	synchronized public void addNode(ParameterSetTreeNode node)
			throws IllegalAddParameterSetTreeNodeException {
		Validator.validateNonNull(node, "the ParameterSetTreeNode");
		localParameterSet.addNode(node);
	}

	@Override
	synchronized public IdInfoValue[] addValues(IdValue[] idValues)
			throws IdInfoValueStatusException {
		Validator.validateNoNullElements(idValues, "IdValues");
		IdInfoValueStatus[] idInfoValuesStatus = protocol.addValues(idValues);
		for (int i = 0; i < idInfoValuesStatus.length; i++) {
			if (idInfoValuesStatus[i].idStatus.getStatusCode() != StatusCode.OK) {
				throw new IdInfoValueStatusException(idInfoValuesStatus);
			}
		}
		return IdInfoValueStatus.getIdInfoValues(idInfoValuesStatus);
	}

	@Override
	synchronized public void deleteParameters(Id[] ids) throws IdStatusException {
		Validator.validateNoNullElements(ids, "ids");
		IdStatus[] idStatus = protocol.deleteParameters(ids);
		for (int i = 0; i < idStatus.length; i++) {
			if (idStatus[i].getStatusCode() != StatusCode.OK) {
				throw new IdStatusException(idStatus);
			}
		}
	}

	@Override
	synchronized public void removeListener(Id[] ids,
			PropertyChangeListener listener) {
		Validator.validateNoNullElements(ids, "array of ids");
		Validator.validateNonNull(listener, "the property change listener");
		localParameterSet.removeListener(ids, listener);
	}

	@Override
	synchronized public ParameterGroup getSingleParameterGroup(Id id) throws ParameterNotFoundException,
			IdParameterGroupStatusException {
		Validator.validateNonNull(id, "id");
		if (id.hasWildCard()) {
			throw new IllegalArgumentException();
		}
		try {
			ParameterGroup[] parameterGroups = localParameterSet
					.getParameterGroups(new Id[] { id });
			return parameterGroups[0];
		} catch (IdParameterGroupStatusException e) {
			// remap the IdParameterGroupStatusException to a ParameterNotFound
			// exception when the first status is parameter not found.
			if (e.getStatusArray()[0].idStatus.getStatusCode() == StatusCode.PARAMETER_NOT_FOUND) {
				throw new ParameterNotFoundException(id);
			}
			throw e;
		}
	}

}
