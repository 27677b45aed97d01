/*
 * Runs WNodeQuery, a SELECT statement whose XML pattern marks attribute values or text with $alias
 * placeholders. An alias can take a type such as number or date with a format, and an element can
 * be bound with AS $alias. An optional WHERE clause filters rows with AND, OR and NOT,
 * comparisons, LIKE, arithmetic, functions and #=name# parameters. select runs the query, next
 * moves to each row, and the getters read the current row by alias or by position. Ages in the
 * people model are Ann 34, Bob 41 and Cid 19, as the filters below show.
 */
package com.altatia.common.container;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class WNodeQueryTest
{
	private static WNodeModel model(String xml)
	{
		WNodeModel result = new WNodeModel();
		result.importModel(xml);
		return result;
	}

	/**
	 * Runs the query and joins the name of each row with spaces, so no rows give an empty string.
	 */
	private static String names(WNodeQuery query)
	{
		query.select();
		StringBuffer result = new StringBuffer();
		while( query.next() )
			result.append(query.getString("name")).append(' ');
		return result.toString().trim();
	}

	@Test
	void selectsAliasesWithTypes()
	{
		WNodeQuery query = new WNodeQuery(WNodeModelTest.people(),
			"select <town name='$town'><person name='$name' age='$age:number' born='$born:date:dd.MM.yyyy'><note>$note</note></person></town>");
		query.select();
		assertEquals(3, query.size());
		assertTrue(query.next());
		assertEquals("Ridge", query.getString("town"));
		// Position 1 is name, because aliases are numbered in pattern order and town comes first.
		assertEquals("Ann", query.getString(1));
		assertEquals(34, query.getInteger("age"));
		assertEquals(34L, query.getLong("age"));
		// A text alias gives the content without the trailing line breaks that the node helper
		// returns.
		assertEquals("likes <tea>", query.getString("note"));
		Calendar born = Calendar.getInstance();
		born.setTime(query.getDate("born"));
		assertEquals(Calendar.NOVEMBER, born.get(Calendar.MONTH));
		assertEquals(1990, born.get(Calendar.YEAR));
		assertTrue(query.next());
		assertEquals("a & b", query.getString("note"));
		assertTrue(query.next());
		// A person without a note still gives a row, with a null note, so three rows come back.
		assertNull(query.getString("note"));
		assertFalse(query.next());
	}

	@Test
	void selectsElementsAndSiblingsAfterContent()
	{
		WNodeModel list = model("<list><item>apple<tag v='red'/></item><item>pear<tag v='green'/></item></list>");
		// Keywords work in either case, and a text alias can be followed by sibling elements of
		// the same parent.
		WNodeQuery query = new WNodeQuery(list, "SELECT <list AS $list><item>$name<tag v='$v'/></item></list>");
		assertEquals("apple pear", names(query));
		query.select();
		query.next();
		assertEquals("red", query.getString("v"));
		// An AS alias gives the element node itself.
		assertSame(list.getChild(0), query.getNode("list"));
	}

	@Test
	void filtersWithConditions()
	{
		WNodeModel people = WNodeModelTest.people();
		String select = "SELECT <person AS $p name='$name' age='$age:number' born='$born:date:dd.MM.yyyy'/> WHERE ";
		// Ann (34) and Bob (41) reach 34; Cid is excluded by both conditions.
		assertEquals("Ann Bob", names(new WNodeQuery(people, select + "$age >= 34 AND NOT $name = 'Cid'")));
		// Cid matches the LIKE; Ann gives 34 * 2 - 10 = 58, which is under 60, and Bob is excluded
		// by the <> 41 test.
		assertEquals("Ann Cid", names(new WNodeQuery(people, select + "$name LIKE 'C%' or ($age * 2 - 10 < 60 AND $age <> 41)")));
		assertEquals("Ann Cid", names(new WNodeQuery(people, select + "$name not like 'B%'")));
		// Only Bob gives 41 / 41 = 1.0 and -41 <= -41.
		assertEquals("Bob", names(new WNodeQuery(people, select + "$age / 41 = 1.0 AND -$age <= -41 AND $born < SYSDATE")));
		assertEquals("Cid", names(new WNodeQuery(people, select + "upper(trim($name)) = 'CID' AND lower($name) <> 'ann'")));
		assertEquals("Bob", names(new WNodeQuery(people, select + "node_attribute($p, 'name') = 'Bob'")));
		assertEquals("Ann", names(new WNodeQuery(people, select + "to_string($born, 'yyyy') = '1990' AND node_name(node_parent($p)) = 'town'")));
		assertEquals("Ann Cid", names(new WNodeQuery(people, select + "EXISTS(node_attribute($p, 'name')) AND to_number('40') > $age")));
		// A comparison with NULL matches no row.
		assertEquals("", names(new WNodeQuery(people, select + "$name = NULL")));
		WNodeModel files = model("<files><file name='a.b'/><file name='axb'/></files>");
		// The dot in a LIKE pattern is literal, so axb does not match a.%.
		assertEquals("a.b", names(new WNodeQuery(files, "SELECT <file name='$name'/> WHERE $name LIKE 'a.%'")));
	}

	@Test
	void parametersAreAppliedOnEverySelect()
	{
		WNodeQuery query = new WNodeQuery(WNodeModelTest.people(), "SELECT <person name='$name' age='$age:number'/> WHERE $name = #=who# OR $age = #=age#");
		query.set("who", "Ann");
		query.set("age", Integer.valueOf(19));
		// Parameters are substituted on each select: who Ann, or age 19, which is Cid.
		assertEquals("Ann Cid", names(query));
		query.set("who", "Bob");
		query.set("age", Integer.valueOf(0));
		assertEquals("Bob", names(query));
		query.set("who", "x' OR 'a' = 'a");
		// A value holding quotes is compared as one whole string, so it matches no name.
		assertEquals("", names(query));

		query = new WNodeQuery(WNodeModelTest.people(), "SELECT <person name='$name' born='$born:date:dd.MM.yyyy'/> WHERE to_string($born, 'yyyy-MM-dd HH:mm:ss') = #=born#");
		Calendar born = Calendar.getInstance();
		born.clear();
		born.set(1983, Calendar.FEBRUARY, 21);
		query.set("born", born.getTime());
		// A Date parameter at midnight of 21 February 1983 equals Bob's born date formatted with
		// the same pattern.
		assertEquals("Bob", names(query));
		// a date alias without a format
		assertEquals("Dan", names(new WNodeQuery(model("<town><person name='Dan'/></town>"), "SELECT <person name='$name' born='$born:date'/>")));
	}

	@Test
	void runsTheQueriesOfTheTree()
	{
		WNodeModel application = model("<application name='A'><models><model name='m'><property name='p'/><property name='q'/></model></models>"
			+ "<actions><action id='x'>run();</action></actions></application>");
		String[] queries = { "SELECT <application AS $application/>", "SELECT <application><models as $models/></application>",
			"SELECT <application><actions as $actions/></application>" };
		String[] aliases = { "application", "models", "actions" };
		for( int c = 0; c < queries.length; c++ )
		{
			// Each query binds one nested element with AS and finds it exactly once.
			WNodeQuery query = new WNodeQuery(application, queries[c]);
			query.select();
			assertTrue(query.next());
			assertEquals(aliases[c], query.getNode(aliases[c]).name());
			assertFalse(query.next());
		}
		WNode models = WNodeHelper.getFirstChildByName(application.getChild(0), "models");
		WNodeQuery query = new WNodeQuery(models, "SELECT <models><model as $model/></models>");
		query.select();
		assertTrue(query.next());
		// A query can start from any node returned by an earlier query, not only from a model.
		query = new WNodeQuery(query.getNode("model"), "SELECT <model><property as $property/></model>");
		query.select();
		assertEquals(2, query.size());
		query = new WNodeQuery(WNodeHelper.getFirstChildByName(application.getChild(0), "actions"), "SELECT <actions><action as $action/></actions>");
		query.select();
		assertTrue(query.next());
		assertEquals("x", query.getNode("action").value("id"));

		WNodeModel terrains = model("<terrains><terrain id='0' name='Water' image='w.png'/><terrain id='1' name='Sand' image='s.png'/></terrains>");
		query = new WNodeQuery(terrains, "select <terrain id='$id' name='$name' image='$image'/>");
		assertEquals("Water Sand", names(query));
		WNodeModel mountains = model("<mountains><mountain id='0' image='m.png' width='3' height='2'/></mountains>");
		query = new WNodeQuery(mountains, "select <mountain id='$id' image='$image' width='$width' height='$height'/>");
		query.select();
		query.next();
		// An untyped alias is still read as an integer.
		assertEquals(3, query.getInteger("width"));
	}

	@Test
	void reportsErrors()
	{
		WNodeModel people = WNodeModelTest.people();
		WNodeQuery query = new WNodeQuery(people, "SELECT <person name='$name'/>");
		query.select();
		// Reading before next has moved to a row is an error.
		assertThrows(WContainerError.class, () -> query.getString("name"));
		query.next();
		WContainerError error = assertThrows(WContainerError.class, () -> query.getString("zzz"));
		assertEquals("Alias 'zzz' does not exist in the query", error.getMessage());
		assertThrows(WContainerError.class, () -> new WNodeQuery(people, "SELECT <person name='name'/>").select());
		assertThrows(WContainerError.class, () -> new WNodeQuery(people, "SELECT <person name='$a' age='$a'/>").select());
		assertThrows(WContainerError.class, () -> new WNodeQuery(people, "SELECT <person name='$name'/> WHERE $nobody = 'x'").select());
		// Comparing a string alias with a number fails while the rows are read, so the whole run
		// is checked.
		assertThrows(WContainerError.class, () -> names(new WNodeQuery(people, "SELECT <person name='$name'/> WHERE $name > 3")));
		assertThrows(RuntimeException.class, () -> new WNodeQuery(people, "SELECT <person name='$name'></pet>").select());
		assertThrows(RuntimeException.class, () -> new WNodeQuery(people, "SELECT <person name='$name'/> WHERE ($name = 'a'").select());
		assertThrows(RuntimeException.class, () -> new WNodeQuery(people, "<person/>").select());
	}
}
