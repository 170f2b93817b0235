package com.zalsalin.parameter;

import com.zalsalin.util.Validator;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * A hierarchical name whose keys are joined by DELIMITER, e.g. ROOT.foo.bar. Equality and hashCode
 * depend only on the string.
 */
public class Id implements Convertible {
	/* 
	 * Create a constant for ROOT
	 */
	public static final Id ROOT = new Id("ROOT");

	/*
	 * Wildcard that matches any key.
	 */
	final static public String WILDCARD = "*";

	/*
	 * Each name hierarchy has a separation token. (This implementation assumes
	 * .) ROOT.name refers to the name of the child element rooted at Root.
	 * ROOT.foo.bar refers to the name of the child element named bar that is
	 * under ROOT.foo.
	 */
	final static public String DELIMITER = ".";
	
	/**
	 * Placeholder id.
	 */
	public static final Id NULL = new Id("NULL");

	private final String id;

	/**
	 * Create an Id hierarchy element.
	 * 
	 * @param id
	 */
	public Id(String id) {
		Validator.validateNonNull(id, "the id string");
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Turns an array of strings into an array of ids.
	 * 
	 * @param strings
	 * @return
	 */
	public static Id[] toIds(String[] strings) {
		Validator.validateNoNullElements(strings, "strings");
		Id[] returnIds = new Id[strings.length];
		for (int idNum = 0; idNum < strings.length; idNum++) {
			returnIds[idNum] = new Id(strings[idNum]);
		}
		return returnIds;
	}

	/**
	 * Return true only if each id in ids has the prefixId as its immediate
	 * parent. The prefixId passed in is not allowed to be null.
	 * 
	 * @param prefixId
	 * @param ids
	 * @return
	 */
	public static boolean hasThisPrefix(Id prefixId, Id[] ids) {
		Validator.validateNonNull(prefixId, "prefixId");
		Validator.validateNoNullElements(ids, "ids");

		// An empty ids array returns true.
		for (int idNum = 0; idNum < ids.length; idNum++) { // check each of the
			// ids

			if (!prefixId.equals(ids[idNum].getParentId())) { // return false if
				// the parent of the id is not
				// the prefix
				return false;
			}
		}
		return true; // return true if all ids have the prefix as parent
	}

	/**
	 * Append a key to the id, separated by the delimiter.
	 * 
	 * @param id
	 * @param key
	 */
	public static Id concatenate(Id id, String key) {
		Validator.validateNonNull(id, "id");
		Validator.validateNonNull(key, "key");
		return new Id(id.toString() + DELIMITER + key);

	}

	/**
	 * Turns an array of ids into an array of strings.
	 * 
	 * @param ids
	 * @return
	 */
	public static String[] toStrings(Id[] ids) {
		String[] strings = new String[ids.length];
		for (int idNum = 0; idNum < ids.length; idNum++) {
			strings[idNum] = ids[idNum].toString();
		}
		return strings;
	}

	public boolean isWildCard() {
		return id.equals(WILDCARD);
	}

	public boolean hasWildCard() {
		return this.id.indexOf(WILDCARD) != -1;
	}

	public boolean isDelimited() {
		return id.indexOf(DELIMITER) != -1;
	}

	/**
	 * Returns the number of keys, not delimiters: "ROOT.foo.bar" gives 3. Empty keys are not
	 * counted, so "a..b" gives 2.
	 */
	public int numberOfDelimiters() {
		StringTokenizer strTok = new StringTokenizer(id, DELIMITER);
		return strTok.countTokens();
	}

	/**
	 * Given ROOT.foo.bar returns ROOT
	 * 
	 * @return
	 */
	public String getFirstKey() {
		String firstKey = id;
		if (isDelimited()) {
			firstKey = id.substring(0, id.indexOf(DELIMITER));
		}

		return firstKey;
	}

	/**
	 * Given ROOT.foo.bar returns bar
	 * 
	 * @return
	 */
	public String getLastKey() {
		String lastKey = id;
		if (id.indexOf(DELIMITER) != -1) {
			lastKey = id.substring(id.lastIndexOf(DELIMITER) + 1);
		}

		return lastKey;
	}

	/**
	 * Use regular expression to determine if the stringToMatch matches this id.
	 * The mapping is from '*' to '.+' The mapping from '.' to '\.' Note: We are
	 * trusting the Pattern class to be good at what it does and not prevent
	 * recursive patterns.
	 * 
	 * @param stringToMatch
	 * @return true if the id to match matches this else false
	 */
	public boolean isMatch(String stringToMatch) {
		// The match is symmetric, so either side may carry wildcards. '*' matches one or more
		// characters, dots included. "ROOT.*" matches "ROOT.foo.bar" but not "ROOT.".
		boolean result = false;
		
		String rePattern = stringToMatch.replaceAll("\\.","\\\\.");
		rePattern = rePattern.replaceAll("\\*",".+");
		
		String idMatch = this.id.replaceAll("\\.","\\\\.");
		idMatch = idMatch.replaceAll("\\*",".+");

		Pattern pattern = Pattern.compile(rePattern);
		result = pattern.matcher(this.id).matches();
		
		Pattern anotherPattern = Pattern.compile(idMatch);
		result |= anotherPattern.matcher(stringToMatch).matches();
		return result;
	}

	public boolean isMatch(Id idToMatch) {
		return isMatch(idToMatch.toString());
	}

	/**
	 * "ROOT.foo.bar" gives "ROOT.foo". A single key gives the empty id, and the empty id gives
	 * itself.
	 */
	public Id getParentId() {
		if (this.id.length() == 0) {
			return new Id(id);
		}

		if (this.id.lastIndexOf(DELIMITER) == -1) {
			return new Id("");
		}

		return new Id(id.substring(0, this.id.lastIndexOf(DELIMITER)));
	}

	/**
	 * True only when the ids match and the argument ends with '*'.
	 */
	public boolean isPassiveMatch(Id idToMatch) {
		
		if(isMatch(idToMatch)){
			
			return idToMatch.id.endsWith("*");
		}

		return false;
	}

	public boolean endsWith(String suffix) {
		return id.endsWith(suffix);
	}

	/**
	 * Drops the first key: "ROOT.foo.bar" gives "foo.bar". "*" returns itself, and any other
	 * single key gives the empty id.
	 */
	public Id getSubId() {

		if (this.id.length() == 0) {
			return new Id(id);
		}
		if (!isDelimited()) {
			if (id.compareTo(WILDCARD) == 0) {
				return this;
			}
			return new Id("");
		}
		return new Id(id.substring(id.indexOf(DELIMITER) + 1));

	}

	/**
	 * for convertible
	 */
	public Object accept(Converter converter) {
		return converter.convert(this);
	}

	@Override
	public boolean equals(Object other) {
		boolean result = false;
		if (other instanceof Id) {
			Id otherId = (Id) other;
			result = this.id.equals(otherId.id);
		}
		return result;
	}

	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * A plain string prefix test, so "ROOT.foobar" starts with "ROOT.foo". A null prefix returns
	 * false.
	 */
	public boolean startsWith(Id prefix) {
		boolean result = false;
		if (prefix instanceof Id) {
			Id otherId = prefix;
			result = this.id.startsWith(otherId.id);
		}
		return result;
	}

	public String toString() {
		return id;
	}

	public boolean isEmpty() {
		return id.equals("");
	}
}
