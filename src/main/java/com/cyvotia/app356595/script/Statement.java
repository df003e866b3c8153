/*
 * Holds one script entry as parsed from its XML attributes and text: the SQL, its id and the
 * settings that drive dependency checks. All settings stay raw strings that ScriptRunner validates
 * at run time. Equality and hash code use only the id.
 */
package com.cyvotia.app356595.script;

public final class Statement {

	private String id;
	private String content;
	/**
	 * Id of another statement whose check decides whether this one runs.
	 */
	private String dependsOn;
	/**
	 * Expected value, as text, parsed according to type.
	 */
	private String result;
	private String type;
	private String condition;
	private String mode;
	private String runAt;
	private String columnName;
	/**
	 * Marks a statement used only as a check; it defaults to false, so unflagged entries are
	 * executed.
	 */
	private boolean dependent = false;

	public final String getDependsOn() {
		return dependsOn;
	}

	public final void setDependsOn(String dependsOn) {
		this.dependsOn = dependsOn;
	}

	public final String getCondition() {
		return condition;
	}

	public final void setCondition(String condition) {
		this.condition = condition;
	}

	public final String getResult() {
		return result;
	}

	public final void setResult(String result) {
		this.result = result;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getMode() {
		return mode;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final boolean isDependent() {
		return dependent;
	}

	public final void setDependent(boolean dependent) {
		this.dependent = dependent;
	}

	public final void setRunAt(String runAt) {
		this.runAt = runAt;
	}

	@Override
	public final int hashCode() {
	
		// A null id hashes to 31, in line with equals, which treats two null ids as equal.
		return 31 +  (id == null ? 0 : id.hashCode());
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Statement other = (Statement) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public final String getColumnName() {
		return columnName;
	}

	public final void setColumnName(String columnName) {
		this.columnName = columnName;
	}
	
	
}
