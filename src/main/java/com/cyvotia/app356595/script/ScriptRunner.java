/*
 * Runs a parsed set of SQL statements against a store that subclasses reach through query, update
 * and insert. executeAll runs each statement not flagged dependent, in map order. If a statement
 * names another through dependsOn, that other one is first handed to evaluateDependency, which
 * queries it, compares the first row with an expected result and so decides whether the statement
 * runs. Statements flagged dependent only ever serve as such checks.
 */
package com.cyvotia.app356595.script;

import com.cyvotia.app356595.session2.TrackerModule;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ScriptRunner {

	public abstract RowReader query(String sql);
	
	public abstract void update(String sql);
	
	public abstract void insert(String sql);
	
	
	public final int executeAll(Map allStatements) {
		int successCount = 0;
		// first execute those that are not dependent 
		Map independentStatements = new LinkedHashMap();
		for(Iterator it=allStatements.values().iterator(); it.hasNext();)
		{
			Statement statement = (Statement)it.next();
			
			if (!statement.isDependent())
			{
				independentStatements.put(statement.getId(), statement);
			}
		}
		
		boolean shouldContinue = independentStatements.size() > 0;
		if (!shouldContinue) {
			return successCount;
		}
		
		for (Iterator it = independentStatements.values().iterator(); it.hasNext();) {
			
			boolean executeCurrent = true;
			Statement current = (Statement)it.next();
			// The dependency is looked up in allStatements, not in the independent subset, so it
			// is normally a statement flagged dependent.
			if (current.getDependsOn() != null) {
				Statement dependency = (Statement)allStatements.get(current.getDependsOn());
				
				if(dependency!=null)
				{
				 // This call sits outside the try below, so an exception thrown while querying the
				 // dependency leaves executeAll instead of being logged.
				 executeCurrent = evaluateDependency(dependency);
				}
				else
				{
					// A missing dependency leaves executeCurrent true, so the statement still
					// runs.
					TrackerModule.getLogger().warn("Statement ["+current.getContent()+"] with ID ["+current.getId()+"] is said to depend on statement with ID ["+current.getDependsOn()+"] but the latter could not be found.  The dependency will be ignored.");
				}
				
				
			}
			
			if (executeCurrent) {
				TrackerModule.getLogger().info("Executing script: ["+current.getContent()+"].");
				try {
					// A null or unknown mode makes valueOf throw, and the catch logs it without
					// counting. A select-mode statement matches neither branch, runs nothing and
					// is still counted.
					StatementMode requestedMode=StatementMode.valueOf(current.getMode());
					if(requestedMode.equals(StatementMode.update))
					{
						update(current.getContent());
					}
					else if(requestedMode.equals(StatementMode.insert))
					{
						insert(current.getContent());
					}
					
					
					
					TrackerModule.getLogger().info("Script: ["+ current.getContent()+"] executed OK.");
					successCount++;
				} catch (Exception e) {

					// Otherwise just log and keep going

					TrackerModule.getLogger().error(
							"Script error occurred on: " + current.getContent()
									+ ": " + e.getMessage());
				}
			} else {
				TrackerModule.getLogger().info("Script: ["+ current.getContent()+"] will not be executed due to a failed dependency.");
			}

		}
		return successCount;
	}


	
	 /**
	  * Decides whether the statement that depends on this one may run. An invalid type, condition
	  * or expected result yields false, as does update or insert mode, which reach no query. Only
	  * select mode with an integer or bool type can yield true.
	  */
	 private boolean evaluateDependency(Statement dependency)
		{
			boolean executeCurrent=false;
			// Evaluation goes on after this warning, and such a statement is also run on its own
			// by executeAll because it is independent.
			if(!dependency.isDependent())
			{
				TrackerModule.getLogger().warn("Dependent script ["+dependency.getContent()+"] with id ["+dependency.getId()+"] should designate dependent=\"true\" in configuration");
			}
			String expectedDependencyResult = dependency.getResult();
			
			if(dependency.getType()==null || named(ValueType.class, dependency.getType())==null)
			{
				TrackerModule.getLogger().error("Dependent script ["+dependency.getContent()+"] with id ["+dependency.getId()+"] does not designate a valid return type ["+joinNames(ValueType.values())+"]. Statement will be ignored.");
				return false;
			}	
			ValueType returnType = ValueType.valueOf(dependency.getType());
			
			if(dependency.getCondition()==null || named(ConditionType.class, dependency.getCondition())==null)
			{
				TrackerModule.getLogger().error("Dependent script ["+dependency.getContent()+"] with id ["+dependency.getId()+"] does not designate a valid condition ["+joinNames(ConditionType.values())+"]. Statement will be ignored.");
				return false;
			}
			
			ConditionType condition = ConditionType.valueOf(dependency.getCondition());
			
			
			
			// check that the return types make sense:
			try
			{
			// This pass only validates. The string type has no case here and none in the select
			// branch, so it always ends as false.
			switch(returnType)
			{
			
			case integer:
				// Throws on null or non-numeric text such as 5x, which the catch below turns into
				// false.
				Long.parseLong(expectedDependencyResult);
				switch(condition)
				{
				case equal:
				case greaterthan:
				case greaterthanequal:
				case lessthanequal: 
				case lessthan:
				case notequal:
					break;
				default:
					TrackerModule.getLogger().error("Dependent script ["+dependency.getContent()+"] with id ["+dependency.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
					return false;
				}
				
				break;
			case bool:
				// parseBoolean never throws: null or any text other than true, ignoring case,
				// reads as false.
				Boolean.parseBoolean(expectedDependencyResult);
				switch(condition)
				{
				case exists:
				case equal:
				case column_exists:
					break;
					
				default:
					TrackerModule.getLogger().error("Dependent script ["+dependency.getContent()+"] with id ["+dependency.getId()+"] does not describe a valid condition ["+condition.name()+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
					return false;
				}
				
				break;
			}
			}
			catch(Exception e)
			{
				TrackerModule.getLogger().error("Dependent script ["+dependency.getContent()+"] with id ["+dependency.getId()+"] does not describe a valid return value ["+expectedDependencyResult+"] according to the return type ["+returnType.name()+"].  Statement will be ignored.");
				return false;
			}
			
			StatementMode requestedMode = null;
			// A missing or unknown mode falls back to select, so a dependency written without a
			// mode is still queried.
			if(dependency.getMode()==null)
			{
				TrackerModule.getLogger().warn("Dependent script ["+dependency.getContent() +"] with id ["+dependency.getId()+"] does not designate a valid mode ["+joinNames(StatementMode.values())+"].  Default mode [select] will be used.");
				requestedMode=StatementMode.select;
			}
			else
			{
				requestedMode=(StatementMode) named(StatementMode.class, dependency.getMode());
				
				if(requestedMode==null)
				{
					TrackerModule.getLogger().warn("Invalid statement mode ["+dependency.getMode()+"] for dependent statement ["+dependency.getContent() +"] with id ["+dependency.getId()+"].   Default mode [select] will be used.");
					requestedMode=StatementMode.select;
				}
			}
			
			
			// Update mode rejects the string type; the other types pass here but still reach no
			// query below.
			if(requestedMode==StatementMode.update)
			{
				switch(returnType)
				{
				case integer:
				case bool:
					break;
				default:
					TrackerModule.getLogger().error("Dependent script ["+dependency.getContent() +"] with id ["+dependency.getId()+"] does not designate a valid return type for mode ["+requestedMode.name()+"]. Statement will be ignored.");
					return false;
					
				}
			}
			
			
			RowReader reader=null;
			try
			{
			// Only select has a case; for update or insert executeCurrent stays false.
			switch(requestedMode)
			{
			case select:
				
				TrackerModule.getLogger().info("Executing dependency script ["+dependency.getContent()+"]");
				reader = query(dependency.getContent());
				switch(returnType)
				{
				
				case integer:
					long valCompare=Long.parseLong(expectedDependencyResult);
					long actualValue = 0;
					
					// With no row the actual value stays 0, so equal 0 succeeds on an empty
					// result. With greaterthan 5 and a first row holding 7 in its second column, 7
					// > 5 succeeds.
					if(reader.hasRow())
					{
					actualValue= reader.readLong();
					}
					switch(condition)
					{
						case equal: executeCurrent=actualValue==valCompare;
					    break;
						case greaterthan: executeCurrent=actualValue>valCompare;
						break;
						case greaterthanequal: executeCurrent=actualValue>=valCompare; 
						break;
						case lessthanequal: executeCurrent=actualValue<=valCompare;
						break;
						case lessthan: executeCurrent=actualValue<valCompare;
						break;
						case notequal: executeCurrent=actualValue!=valCompare;
						break;
					}
					
					
					break;
				case bool:
					boolean boolCompare = Boolean.parseBoolean(expectedDependencyResult);
					switch(condition)
					{
					// For example, result false with exists lets the dependent statement run only
					// when the query returns no rows.
					case exists:
						boolean hasRow = reader.hasRow();
						executeCurrent=hasRow==boolCompare;
						break;
					case equal:
						if(reader.hasRow())
						{
							boolean rowValue = reader.readBoolean();
							executeCurrent=rowValue==boolCompare;
						}
						else
						{
							// An empty result counts as false, so it matches only when the
							// expected result is false.
							executeCurrent = boolCompare==false;
						}
						break;
					case column_exists:
						
						boolean exists=reader.hasColumn(dependency.getColumnName());
						executeCurrent=exists==boolCompare;
						break;
						
						
					}
					
					break;
				}
				
				break;
			
			}
			}
			finally
			{
				if(reader!=null)
				{
					reader.close();
				}
			}
			
			
			return executeCurrent;
		}
		
		/** The constant of that name, or null when the enum has none. */
		private static Enum named(Class type, String name)
		{
			try { return Enum.valueOf(type, name); } catch (IllegalArgumentException e) { return null; }
		}

		/**
		 * Joins constant names with commas and no spaces, such as select,update,insert, for the
		 * log messages.
		 */
		private static String joinNames(Enum[] vals)
		{
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<vals.length;i++)
			{
				if(i>0)
				{
					sb.append(",");
				}
				sb.append(vals[i].name());
			}
			
			return sb.toString();
		}

}
