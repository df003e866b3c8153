/*
 * Feeds small XML statement scripts to SqliteScriptRunner on an in-memory database and works out
 * which statements ran from a log table that each one writes to. A dependency is a select whose
 * value is compared using a type, a condition and an expected result. A statement that names the
 * dependency in depends runs only if that comparison holds, and statements marked dependent do not
 * run on their own.
 */
package com.cyvotia.app356595;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app356595.script.SqliteScriptRunner;
import com.cyvotia.app356595.script.StatementLoader;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database scripts' rules: statements run in file order, each gated by its dependency. */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunnerTest {
    /**
     * In-memory database. JUnit builds a new test instance for each method, so every test starts
     * with an empty one.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    /** Runs the statements after one that makes the log table; returns the count run and the log. */
    private String run(String statements) throws Exception {
        // The log table is created first so that every later insert has somewhere to write.
        String xml = "<statements><statement id='log' mode='update'>CREATE TABLE log (id TEXT)</statement>" + statements + "</statements>";
        int count = new SqliteScriptRunner(db, null).executeAll(
                StatementLoader.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getStatements());
        // The count is the number of statements run and leaves out dependency queries. In the
        // first test, the table creation plus six inserts give 7.
        return count + " " + DatabaseUtils.stringForQuery(db, "SELECT group_concat(id) FROM log", null);
    }

    private static String dep(String id, String attrs, String sql) {
        // Each dependency query in these tests puts its tested value in the second column, after a
        // placeholder column.
        return "<statement id='" + id + "' dependent='true' mode='select' " + attrs + ">" + sql + "</statement>";
    }

    private static String log(String id, String depends) {
        return "<statement id='" + id + "' mode='insert' depends='" + depends + "'>INSERT INTO log VALUES ('" + id + "')</statement>";
    }

    @Test
    public void dependenciesGateStatementsByTypeConditionAndResult() throws Exception {
        // Trace: empty holds for a because the log is empty, but not for b because a was just
        // inserted, so a dependency is checked again for each statement that names it. After a, c,
        // d and e the count is 4, so f runs. log has no column named other, so g is skipped; h
        // names no known dependency and is skipped; and i, marked dependent, does not run.
        String count = "SELECT 'x', COUNT(*) FROM log";
        assertEquals("7 a,c,d,e,f,h", run(
                dep("empty", "type='integer' condition='equal' result='0'", count)
                + log("a", "empty") + log("b", "empty")
                + dep("some", "type='integer' condition='greaterthan' result='0'", count) + log("c", "some")
                + dep("has_a", "type='bool' condition='exists' result='true'", "SELECT 'x', id FROM log WHERE id='a'") + log("d", "has_a")
                + dep("no_b", "type='bool' condition='exists' result='false'", "SELECT 'x', id FROM log WHERE id='b'") + log("e", "no_b")
                + dep("four", "type='bool' condition='equal' result='true'", "SELECT 'x', COUNT(*)=4 FROM log") + log("f", "four")
                + dep("col", "type='bool' condition='column_exists' column_name='other' result='true'", "SELECT * FROM log") + log("g", "col")
                + log("h", "unknown")
                + "<statement id='i' dependent='true' mode='insert'>INSERT INTO log VALUES ('i')</statement>"));
    }

    @Test
    public void aBadDependencySkipsItsStatementAndTheScriptGoesOn() throws Exception {
        // Zero equals zero would hold, so each skip comes only from the attribute being tested: a
        // float type, exists used with an integer type, and a result that is not a number.
        String zero = "SELECT 'x', 0";
        assertEquals("3 d,e", run(
                dep("type", "type='float' condition='equal' result='0'", zero) + log("a", "type")
                + dep("condition", "type='integer' condition='exists' result='0'", zero) + log("b", "condition")
                + dep("result", "type='integer' condition='equal' result='none'", zero) + log("c", "result")
                // an unknown mode falls back to select
                + dep("mode", "type='integer' condition='equal' result='0'", zero).replace("mode='select'", "mode='fetch'") + log("d", "mode")
                // SQL that reaches the handler in two pieces keeps the space between its words
                + "<statement id='e' mode='insert'>INSERT INTO log <!-- the log --> VALUES ('e')</statement>"));
    }
}
