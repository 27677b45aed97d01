/*
 * A recursive-descent parser over one query string with a single cursor that the helpers advance.
 * parse reads SELECT and one XML-like pattern, then optionally WHERE and an expression, and fails
 * if any text is left over. Precedence runs from OR, the loosest, through AND, NOT, comparison,
 * plus and minus, times and divide, down to unary signs and primaries, the tightest. Each consume
 * helper skips whitespace first. Errors are RuntimeExceptions that quote the cursor position and
 * the whole query.
 */
package com.altatia.common.parser.model.query;

import com.altatia.common.container.WElementNode;
import com.altatia.common.container.WNode;
import com.altatia.common.container.WNodeModel;
import com.altatia.common.container.WTextNode;

/**
 * Parses <code>SELECT &lt;pattern&gt; [WHERE &lt;expression&gt;]</code>.
 * Keywords are case-insensitive, tag and attribute names case-sensitive.
 *
 * The pattern becomes the child of the selection model: tags are
 * WElementNodes, <code>attr='$x'</code> is kept as an attribute,
 * <code>AS $x</code> as an attribute with a null key, non-blank text as a
 * WTextNode. The expression becomes a tree of WElementNodes named by their
 * operators (equal, and, plus...), with literals (string, integer, float)
 * and variables (aliases, NULL, SYSDATE and function calls, whose arguments
 * are the children of their child).
 */
public class WModelQueryParser
{
	private String query;
	/**
	 * Index of the next unread character. It only moves forward, except when parseComparison backs
	 * out of a NOT.
	 */
	private int position;

	private WModelQueryParser(String query)
	{
		this.query = query;
		this.position = 0;
	}

	public static WModelQueryContainer parse(String query)
	{
		WModelQueryParser parser = new WModelQueryParser(query);
		parser.expectKeyword("SELECT");
		WNodeModel selection = new WNodeModel();
		parser.skipSpaces();
		selection.addChild(parser.parsePattern());
		WNode condition = null;
		parser.skipSpaces();
		if( !parser.atEnd() )
		{
			parser.expectKeyword("WHERE");
			condition = parser.parseOr();
			parser.skipSpaces();
			// Trailing text is an error, e.g. a = b = c stops after the first comparison and
			// reports '= c'.
			if( !parser.atEnd() )
				throw parser.error("unexpected '" + parser.query.substring(parser.position) + "'");
		}
		return new WModelQueryContainer(selection, condition);
	}

	// ---- pattern

	private WNode parsePattern()
	{
		expect("<");
		WElementNode element = new WElementNode(readName());
		while( true )
		{
			skipSpaces();
			// /> is tried before > so that a self-closing tag is not read as an opening one.
			if( consume("/>") )
				return element;
			if( consume(">") )
				break;
			String name = readName();
			skipSpaces();
			// Without '=', the word must be AS followed by $alias. readWord reads the alias
			// including its $, and it is stored under a null key.
			if( consume("=") )
			{
				skipSpaces();
				element.set(name, readQuoted());
			}
			else if( name.equalsIgnoreCase("AS") && !atEnd() && peek() == '$' )
				element.set(null, readWord());
			else
				throw error("'=' or 'AS $alias' expected after '" + name + "'");
		}
		while( true )
		{
			int start = position;
			// Text runs to the next '<', so it cannot contain '<'. It is trimmed and dropped if
			// blank.
			while( !atEnd() && peek() != '<' )
				position++;
			String text = query.substring(start, position).trim();
			if( text.length() > 0 )
				element.addChild(new WTextNode(text));
			// '</' is tested before recursing so it is never taken for a child tag. The closing
			// name must match exactly, case included.
			if( consume("</") )
			{
				String name = readName();
				if( !name.equals(element.name()) )
					throw error("</" + element.name() + "> expected");
				skipSpaces();
				expect(">");
				return element;
			}
			element.addChild(parsePattern());
		}
	}

	// ---- expression

	private WNode parseOr()
	{
		WNode result = parseAnd();
		// The loop builds left-nested trees: a OR b OR c becomes or(or(a, b), c).
		while( consumeKeyword("OR") )
			result = operator("or", result, parseAnd());
		return result;
	}

	private WNode parseAnd()
	{
		WNode result = parseNot();
		while( consumeKeyword("AND") )
			result = operator("and", result, parseNot());
		return result;
	}

	private WNode parseNot()
	{
		// NOT recurses, so NOT NOT x nests two not nodes, each with a single child.
		if( consumeKeyword("NOT") )
			return operator("not", parseNot(), null);
		return parseComparison();
	}

	private WNode parseComparison()
	{
		WNode left = parseAdditive();
		skipSpaces();
		// Two-character symbols come first so that <= is not read as < followed by =.
		String[] symbols = { "<>", "!=", "<=", ">=", "=", "<", ">" };
		String[] names = { "not-equal", "not-equal", "less-equal", "greater-equal", "equal", "less", "greater" };
		for( int counter = 0; counter < symbols.length; counter++ )
			if( consume(symbols[counter]) )
				return operator(names[counter], left, parseAdditive());
		if( consumeKeyword("LIKE") )
			return operator("like", left, parseAdditive());
		// Remembers the cursor so that a NOT without LIKE is given back. a NOT LIKE b becomes
		// not(like(a, b)).
		int mark = position;
		if( consumeKeyword("NOT") )
		{
			if( consumeKeyword("LIKE") )
				return operator("not", operator("like", left, parseAdditive()), null);
			position = mark;
		}
		return left;
	}

	private WNode parseAdditive()
	{
		WNode result = parseMultiplicative();
		while( true )
		{
			skipSpaces();
			if( consume("+") )
				result = operator("plus", result, parseMultiplicative());
			else if( consume("-") )
				result = operator("minus", result, parseMultiplicative());
			else
				return result;
		}
	}

	private WNode parseMultiplicative()
	{
		WNode result = parseUnary();
		while( true )
		{
			skipSpaces();
			if( consume("*") )
				result = operator("multiply", result, parseUnary());
			else if( consume("/") )
				result = operator("divide", result, parseUnary());
			else
				return result;
		}
	}

	private WNode parseUnary()
	{
		skipSpaces();
		// A sign here makes a node with one child, e.g. -x is minus(x), while a - b is minus(a, b)
		// with two children.
		if( consume("+") )
			return operator("plus", parseUnary(), null);
		if( consume("-") )
			return operator("minus", parseUnary(), null);
		return parsePrimary();
	}

	private WNode parsePrimary()
	{
		skipSpaces();
		if( atEnd() )
			throw error("operand expected");
		char c = peek();
		if( consume("(") )
		{
			WNode result = parseOr();
			skipSpaces();
			expect(")");
			return result;
		}
		if( c == '\'' || c == '"' )
			return literal("string", readQuoted());
		// Reads a run of digits and dots; any dot makes it a float, e.g. 42 is integer and .5 is
		// float.
		if( Character.isDigit(c) || c == '.' )
		{
			int start = position;
			while( !atEnd() && (Character.isDigit(peek()) || peek() == '.') )
				position++;
			String number = query.substring(start, position);
			return literal(number.indexOf('.') == -1 ? "integer" : "float", number);
		}
		String word = readWord();
		// An empty word means no operand can start here, e.g. a stray ')'.
		if( word.length() == 0 )
			throw error("operand expected");
		if( word.equalsIgnoreCase("EXISTS") )
		{
			skipSpaces();
			expect("(");
			WNode operand = parseOr();
			skipSpaces();
			expect(")");
			return operator("exists", operand, null);
		}
		WElementNode variable = new WElementNode("variable");
		variable.set("name", word);
		skipSpaces();
		// Only a name without $ followed by '(' is a call. NOW() gets an empty arguments child,
		// and f(a, b) gets one child per argument.
		if( !word.startsWith("$") && consume("(") )
		{
			WElementNode arguments = new WElementNode("arguments");
			variable.addChild(arguments);
			skipSpaces();
			if( !consume(")") )
			{
				do
					arguments.addChild(parseOr());
				while( consume(",") );
				skipSpaces();
				expect(")");
			}
		}
		return variable;
	}

	private WNode operator(String name, WNode first, WNode second)
	{
		WElementNode result = new WElementNode(name);
		result.addChild(first);
		if( second != null )
			result.addChild(second);
		return result;
	}

	private WNode literal(String type, String value)
	{
		WElementNode result = new WElementNode(type);
		result.set("value", value);
		return result;
	}

	// ---- lexical helpers

	private boolean atEnd()
	{
		return position >= query.length();
	}

	private char peek()
	{
		return query.charAt(position);
	}

	private void skipSpaces()
	{
		while( !atEnd() && Character.isWhitespace(peek()) )
			position++;
	}

	private boolean consume(String symbol)
	{
		skipSpaces();
		if( query.startsWith(symbol, position) )
		{
			position += symbol.length();
			return true;
		}
		return false;
	}

	private void expect(String symbol)
	{
		if( !consume(symbol) )
			throw error("'" + symbol + "' expected");
	}

	private boolean consumeKeyword(String keyword)
	{
		skipSpaces();
		int end = position + keyword.length();
		// The match ignores case and must end at a non-name character, so OR does not match the
		// start of ORDER.
		if( query.regionMatches(true, position, keyword, 0, keyword.length())
			&& (end >= query.length() || !isNamePart(query.charAt(end))) )
		{
			position = end;
			return true;
		}
		return false;
	}

	private void expectKeyword(String keyword)
	{
		if( !consumeKeyword(keyword) )
			throw error(keyword + " expected");
	}

	private boolean isNamePart(char c)
	{
		// Dashes, dots and colons count as name characters, so a-b is one tag name.
		return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':';
	}

	private String readName()
	{
		skipSpaces();
		int start = position;
		while( !atEnd() && isNamePart(peek()) )
			position++;
		if( start == position )
			throw error("name expected");
		return query.substring(start, position);
	}

	/** A word of an expression: an identifier or a $alias. */
	private String readWord()
	{
		skipSpaces();
		int start = position;
		if( !atEnd() && peek() == '$' )
			position++;
		// Stops at '-', '.' and ':', unlike readName, so $a-1 reads $a and then a minus.
		while( !atEnd() && (Character.isLetterOrDigit(peek()) || peek() == '_') )
			position++;
		return query.substring(start, position);
	}

	private String readQuoted()
	{
		char quote = peek();
		if( quote != '\'' && quote != '"' )
			throw error("quoted value expected");
		StringBuffer result = new StringBuffer();
		position++;
		while( true )
		{
			if( atEnd() )
				throw error("unclosed quote");
			char c = query.charAt(position++);
			if( c == quote )
			{
				// A doubled quote stands for one quote, e.g. 'it''s' gives it's; a single quote
				// closes the value.
				if( atEnd() || peek() != quote )
					return result.toString();
				position++;
			}
			result.append(c);
		}
	}

	private RuntimeException error(String message)
	{
		// Only builds the exception; callers throw it, with the position as it stands at that
		// moment.
		return new RuntimeException("Query syntax error at " + position + ": " + message + " in \"" + query + "\"");
	}
}
