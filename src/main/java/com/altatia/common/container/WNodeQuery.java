/*
 * Runs a SQL-like query over a tree of WNode objects and exposes the matching rows through a
 * cursor with typed getters. On select(), #=name# placeholders in the query text are replaced by
 * literals built from the values given to set(), and the text is parsed into a selection model and
 * a condition model. The selection becomes a tree of QuerySelectionFormat entries plus an ordered
 * alias list whose positions are the result columns. The condition becomes a flat post-order list
 * of QueryConditionOperator steps. The data tree is then walked: every node named like the
 * selection root yields QuerySeries rows, built from its matching descendants by union and cross
 * join, and each row the condition evaluates to TRUE is added to the WTable result, read through
 * next() and the getters.
 */
package com.altatia.common.container;

import com.altatia.common.converter.BooleanConverter;
import com.altatia.common.converter.DoubleConverter;
import com.altatia.common.converter.FloatConverter;
import com.altatia.common.converter.IntegerConverter;
import com.altatia.common.converter.LongConverter;
import com.altatia.common.converter.StringConverter;
import com.altatia.common.parser.model.query.WAliasParserForQuery;
import com.altatia.common.parser.model.query.WModelQueryContainer;
import com.altatia.common.parser.model.query.WModelQueryParser;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Executes queries over WNodes in WTable.
 */
public class WNodeQuery
{
    /**
     * Parameter values keyed by placeholder name. They persist across select() calls and are
     * applied to the query text each time without rewriting the query field, so the same query can
     * be rerun with new values.
     */
    private WMap replacements;
    /**
     * Raw query text with #=name# placeholders; it is parsed only when select() runs, so setQuery
     * itself does no validation.
     */
    private String query;
    
    /**
     * Models for SQL queries
     */
    private WNode queryModel;
    /**
     * Root node built by createSelectionModel. Its first child mirrors the parsed selection and
     * carries, keyed by alias, the QuerySelectionFormat that tells addToSeries which attribute or
     * text to read and how to convert it.
     */
    private WNode querySelectionModel;
    /**
     * Compiled condition: operators in evaluation order, rebuilt on every select(). When the query
     * has no condition it stays empty and accepts every row.
     */
    private QueryCondition queryCondition;
    /**
     * Next free slot in the condition's results list while processCondition runs; each added
     * operator takes the current value as its result position and then increments it.
     */
    private int queryConditionCounter;
    
    /**
     * List of aliases in SQL query
     */
    private WList aliases = new WList();
    
    /**
     * Result set
     */
    private WTable result;
    /**
     * Cursor row in result. It is -1 before the first next() and keeps moving past either end;
     * validateCursor rejects any value outside 0 to rows-1.
     */
    private int position;
    
    /**
     * Pseudo attribute name marking an alias bound to the element's text rather than to an
     * attribute; addToSeries tests for it to collect TEXT children instead of calling value().
     */
    private static final String ELEMENT_CONTENT = ".";

    /**
     * A Date parameter is inserted as a string in this format, to be compared with TO_STRING(<DATE>,'yyyy-MM-dd HH:mm:ss')
     */
    private static final String DATE_PARAMETER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    /**
     * Creates a query with neither data tree nor text; setModel and setQuery supply both before
     * select() has anything to run on.
     */
    public WNodeQuery()
    {
        this(null,null);
    }

    /**
     * Model-only form; the query text comes later through setQuery, so one data tree can be
     * queried several times with different text.
     */
    public WNodeQuery(WNode model)
    {
        this(model,null);
    }
    
    /**
     * Main constructor. The parameter map is created here because the other constructors delegate
     * to this one; nothing is parsed until select().
     */
    public WNodeQuery(WNode model , String query)
    {
        this.replacements = new WMap();
        
        setModel(model);
        setQuery(query);
    }
    
    /**
     * Only stores the text; placeholder substitution, parsing and alias checks all wait until the
     * next select().
     */
    public void setQuery(String query)
    {
        this.query = query;
    }
    
    public String getQuery()
    {
        return query;
    }
    
    /**
     * Resets the cursor and the result, then rebuilds both compiled parts from the current text
     * and parameters. The selection must be built before the condition: createSelectionModel fills
     * aliases, and processCondition resolves each $alias against that list, so the reverse order
     * would fail with an alias-not-found error.
     */
    private void initQuery()
    {
        
        // Clearing result first means that if parsing below throws, next() returns false and the
        // getters fail instead of exposing rows from an earlier select().
        this.result = null;
        this.position = -1;
        // Alias positions become column numbers, so the list must start empty; left over from a
        // previous run, every alias would be reported as a duplicate.
        this.aliases.clear();
        
        // Placeholders are substituted before parsing, so parameter values become literal tokens
        // of the query text rather than separately bound values.
        WModelQueryContainer container = WModelQueryParser.parse(applyPatternsToQueryString());
        
        createSelectionModel(container.getSelectionModel());
        
        createCondition(container.getConditionModel()); 
    }
    
    /**
     * Sets the tree that select() walks; only the next select() uses a new tree.
     */
    public void setModel(WNode model)
    {
        this.queryModel = model;
    }
    
    /**
     * Binds the placeholder to null, which applyPatternsToQueryString renders as the bare word
     * NULL.
     */
    public void set(String name)
    {
        replacements.set(name , null);
    }
    
    /**
     * Stores the value for #=name#. Rendering depends on the runtime type: String and unrecognised
     * types quoted with embedded quotes doubled, Number unquoted, Date quoted in
     * DATE_PARAMETER_FORMAT.
     */
    public void set(String name , Object value)
    {
        replacements.set(name , value);
    }
    
    /**
     * Row count of the last select(); result stays null until select() has built it, so select()
     * has to run first.
     */
    public int size()
    {
        return this.result.getRowsCount();
    }
    
    /**
     * Moves the cursor one row forward and reports whether it now points at a row. From -1 the
     * first call lands on row 0; with 3 rows the calls return true, true, true, then false, and
     * position keeps rising after that.
     */
    public boolean next()
    {
        if (result == null) return false;
            
        position++;
        
        if(position < result.getRowsCount()) return true;
        else return false;
    }

    /**
     * Moves back one row and returns true while position stays above -1; from row 0 it returns
     * false and leaves the cursor before the first row, where the next call to next() starts again
     * at row 0.
     */
    public boolean previous()
    {
        if (result == null) return false;
                
        position--;
        
        if(position > -1) return true;
        else return false;
    }
    
    /**
     * Compiles the current query and parameters, then scans the whole model tree and fills result.
     * querySelectionModel.getChild(0) is the root element mirrored by createSelectionModel. The
     * cursor is left at -1, so next() must be called before reading any column.
     */
    public void select()
    {
        initQuery();
        processSelection(this.queryModel , querySelectionModel.getChild(0));
        return;
    }
    
    /**
     * Returns the stored column value cast to WNode; only a column that addToSeries filled with
     * the node itself holds one, and any other stored type makes the cast throw
     * ClassCastException.
     */
    public WNode getNode(int columnIndex)
    {
        validateCursor();
        
        return (WNode)result.value(columnIndex , position);
    }

    /**
     * Alias lookup works because result columns are numbered in alias-list order; an unknown alias
     * throws the alias-does-not-exist error before the cursor row is read.
     */
    public WNode getNode(String alias)
    {
        validateCursor();
        
        return (WNode)result.value(indexOfAlias(alias) , position);
    }

    /**
     * Hands the stored value, whatever its type, to BooleanConverter. The cursor check comes
     * first, so a missing row fails with the result-does-not-exist error rather than an index
     * error.
     */
    public Boolean getBooleanObj(int columnIndex)
    {
        validateCursor();
        
        return BooleanConverter.convert(result.value(columnIndex , position));
    }

    public Boolean getBooleanObj(String alias)
    {
        validateCursor();
        
        return BooleanConverter.convert(result.value(indexOfAlias(alias) , position));
    }

    /**
     * Unboxes getBooleanObj, which performs the cursor check; a null returned by the converter
     * makes the unboxing throw NullPointerException.
     */
    public boolean getBoolean(int columnIndex)
    {
        return getBooleanObj(columnIndex).booleanValue();
    }

    public boolean getBoolean(String alias)
    {
        return getBooleanObj(alias).booleanValue();
    }

    /**
     * No converter is applied: the value must already be a Date, as stored for date-typed aliases,
     * or null; any other stored type makes the cast throw ClassCastException.
     */
    public Date getDate(int columnIndex)
    {
        validateCursor();
        
        return (Date)result.value(columnIndex , position);
    }

    public Date getDate(String alias)
    {
        validateCursor();
        
        return (Date)result.value(indexOfAlias(alias) , position);
    }

    /**
     * A number-typed alias stores what DecimalFormat.parse returned, a Long or a Double, and the
     * converter brings either to Double.
     */
    public Double getDoubleObj(int columnIndex)
    {
        validateCursor();
        
        return DoubleConverter.convert(result.value(columnIndex , position));
    }

    public Double getDoubleObj(String alias)
    {
        validateCursor();
        
        return DoubleConverter.convert(result.value(indexOfAlias(alias) , position));
    }

    /**
     * Unboxes getDoubleObj; a null from the converter throws NullPointerException on unboxing.
     */
    public double getDouble(int columnIndex)
    {
        validateCursor();
        return getDoubleObj(columnIndex).doubleValue();
    }

    public double getDouble(String alias)
    {
        validateCursor();
        return getDoubleObj(alias).doubleValue();
    }

    public Float getFloatObj(int columnIndex)
    {
        validateCursor();
        
        return FloatConverter.convert(result.value(columnIndex , position));
    }

    public Float getFloatObj(String alias)
    {
        validateCursor();
        
        return FloatConverter.convert(result.value(indexOfAlias(alias) , position));
    }

    /**
     * float keeps about seven significant digits, so a large or very precise number column comes
     * back rounded.
     */
    public float getFloat(int columnIndex)
    {
        validateCursor();
        return getFloatObj(columnIndex).floatValue();
    }

    public float getFloat(String alias)
    {
        validateCursor();
        return getFloatObj(alias).floatValue();
    }

    public Integer getIntegerObj(int columnIndex)
    {
        validateCursor();
        
        return IntegerConverter.convert(result.value(columnIndex , position));
    }

    public Integer getIntegerObj(String alias)
    {
        validateCursor();
        
        return IntegerConverter.convert(result.value(indexOfAlias(alias) , position));
    }

    /**
     * Unboxes getIntegerObj; a null from the converter throws NullPointerException on unboxing.
     */
    public int getInteger(int columnIndex)
    {
        validateCursor();
        return getIntegerObj(columnIndex).intValue();
    }

    public int getInteger(String alias)
    {
        validateCursor();
        return getIntegerObj(alias).intValue();
    }

    public Long getLongObj(int columnIndex)
    {
        validateCursor();
        
        return LongConverter.convert(result.value(columnIndex , position));
    }

    public Long getLongObj(String alias)
    {
        validateCursor();
        
        return LongConverter.convert(result.value(indexOfAlias(alias) , position));
    }

    /**
     * Unboxes getLongObj; a null from the converter throws NullPointerException on unboxing.
     */
    public long getLong(int columnIndex)
    {
        validateCursor();
        return getLongObj(columnIndex).longValue();
    }

    public long getLong(String alias)
    {
        validateCursor();
        return getLongObj(alias).longValue();
    }

    /**
     * A string-typed alias already holds the attribute or content text unchanged; other stored
     * types are turned into text by StringConverter.
     */
    public String getString(int columnIndex)
    {
        validateCursor();
        
        return StringConverter.convert(result.value(columnIndex , position));
    }

    public String getString(String alias)
    {
        validateCursor();
        
        return StringConverter.convert(result.value(indexOfAlias(alias) , position));
    }

    /**
     * Returns the stored value unconverted, for example a String, a Number from DecimalFormat, a
     * Date, a WNode, or null for a missing attribute or empty content.
     */
    public Object getObject(int columnIndex)
    {
        validateCursor();
        
        return result.value(columnIndex,position);
    }

    public Object getObject(String alias)
    {
        validateCursor();
        
        return result.value(indexOfAlias(alias) , position);
    }
    
    private int getAliasesCount()
    {
        return aliases.size();
    }
    
    /**
     * Alias positions serve as column indices in both result rows and QuerySeries rows.
     * processCreateSelectionModel rejects duplicates, so the value lookup finds exactly one
     * position for a known alias.
     */
    private int indexOfAlias(String alias)
    {
        int aliasIndex = aliases.indexOfValue(alias);
        
        if(aliasIndex == -1) throw WContainerError.createAliasDoesntExistsError(alias);
            
        return aliasIndex;
    }

    /**
     * Returns the alias stored at a column position, used to label the result columns.
     */
    private Object getAlias(int index)
    {
        return aliases.value(index);
    }
    
    /**
     * Every getter runs this check, so reading before select(), before the first next(), or after
     * next() has returned false throws the result-does-not-exist error. With 2 rows, positions 0
     * and 1 pass; -1 and 2 throw.
     */
    private void validateCursor()
    {
        if( result == null ||
            position<=-1 ||
            position>=result.getRowsCount())
            throw WContainerError.createResultDoesntExistsError();
    }
    
    /*
     * Replaces the #=name# placeholders in the query with the values of the set parameters.
     */
    private String applyPatternsToQueryString()
    {
        // Substitutions build new strings, so the query field keeps its placeholders for later
        // runs.
        String result = query;
        int size = replacements.size();
        
        // Each parameter is handled on its own; String.replace swaps every occurrence of its
        // placeholder, so a placeholder used twice in the query receives the value twice.
        for(int counter=0;counter<size;counter++)
        {
            String parameterName  = replacements.key(counter).toString();
            String parameterValue = null;
            
            Object parameterObject = replacements.value(counter);
            
	        // null becomes the unquoted keyword NULL.
	        if(parameterObject == null) parameterValue = "NULL";
	        else if(parameterObject instanceof String)
	        {
	            // Strings are wrapped in single quotes with each embedded quote doubled, the usual
	            // SQL escaping: O'Brien becomes 'O''Brien'.
	            parameterValue = "\'".concat(parameterObject.toString().replace("\'", "\'\'")).concat("\'");
	        }
	        else if(parameterObject instanceof Number)
	        {
	            // Numbers use toString and stay unquoted: Integer 42 gives 42, Double 2.5 gives
	            // 2.5, while a Double of ten million or more, such as 1.0E10, is written in
	            // scientific notation.
	            parameterValue = parameterObject.toString();	
	        }
	        else if(parameterObject instanceof Date)
	        {
	            // Dates become quoted text in DATE_PARAMETER_FORMAT in the default time zone, with
	            // a new SimpleDateFormat for each value; on the query side the parameter is
	            // therefore a string, not a date.
	            parameterValue = "\'".concat(new SimpleDateFormat(DATE_PARAMETER_FORMAT).format((Date)parameterObject)).concat("\'");
	        }
	        else
	        {
	            // Any other type is treated like a String: its toString() is quoted with quotes
	            // doubled, so Boolean.TRUE becomes 'true'.
	            parameterValue = "\'".concat(parameterObject.toString().replace("\'", "\'\'")).concat("\'");
	        }
	        
            // Builds the search text #=name#; a parameter named id replaces #=id# only and never a
            // bare id elsewhere in the query.
            parameterName = "#=".concat(parameterName).concat("#");

	        result = result.replace(parameterName,parameterValue);
	    }

        return result;
    }
    
    /**
     * Mirrors the first top-level node of the parsed selection into querySelectionModel and sizes
     * result to the aliases found there. When the parsed model has no children, nothing is
     * mirrored and result stays null, as initQuery left it.
     */
    private void createSelectionModel(WNodeModel model)
    {
        this.querySelectionModel = new WRootNode();
        
        if(model.getChildsCount()>0)
        {
            WNode node = model.getChild(0);
            
            processCreateSelectionModel(node,this.querySelectionModel);
            
            // Column count is fixed from the alias list, which processCreateSelectionModel has
            // just finished filling; every QuerySeries later uses the same width.
            this.result = new WTable(getAliasesCount());
            
            int size = getAliasesCount();
            
            // Each result column key is its alias name, in the order the aliases were found.
            for(int counter=0;counter<size;counter++) result.setKey(counter,getAlias(counter));
        }
        
        return;
    }

    /**
     * Copies one parsed selection node into target as a WElementNode of the same name, recursing
     * depth first into child elements. Attribute values and text children of the parsed element
     * hold alias specifications that WAliasParserForQuery splits into alias, type and format; each
     * becomes a QuerySelectionFormat stored on the copy and appended to aliases. Column order is
     * therefore an element's attributes, then its children in order: if element a declares alias p
     * and its child b declares alias q, p is column 0 and q column 1.
     */
    private void processCreateSelectionModel(WNode source,WNode target)
    {
        // The copy is made and attached before the type check, so a non-element node of the parsed
        // selection also appears in the mirror, just without aliases.
        WElementNode currentNode = new WElementNode(source.name());
        target.addChild(currentNode);
        
        if(source.getType() == WNode.ELEMENT)
        {
            int size = source.size();
            
            for(int counter=0;counter<size;counter++)
            {
                String attributeName = source.key(counter);
                // The cast expects every attribute value of the parsed selection to be a String.
                String attributeValue = (String)source.value(counter);
                
                // The parser's map supplies alias, type and format entries, each of which may be
                // absent and then read as null below.
                WMap map = WAliasParserForQuery.parse(attributeValue);
                
                String alias  = map.value("alias")  != null ? map.value("alias").toString() : null;
                // Type names are lowercased so NUMBER, Number and number all select the same
                // conversion in setType; the format keeps its case because pattern letters are
                // case-sensitive, as MM for month versus mm for minute.
                String type   = map.value("type")   != null ? map.value("type").toString().toLowerCase() : null;
                String format = map.value("format") != null ? map.value("format").toString() : null;
                
               
                //CREATE SELECTION FORMAT BASED ON FIELDS EXTRACTED ABOVE
                QuerySelectionFormat selectionFormat = new QuerySelectionFormat(alias,attributeName,type,format);
                // The format is stored on the copied node under its alias name; addToSeries later
                // walks these entries to fill columns.
                currentNode.set(alias,selectionFormat);
                
                // An alias used twice anywhere in the selection aborts select() with the
                // duplicate-alias error; otherwise its column number is its position in aliases.
                if(aliases.containsValue(alias)) throw WContainerError.createDuplicateAliasError(alias);
                else aliases.set(alias);
            }

            if(source.getChildsCount()>0)
            {
                // Counts content aliases of this element only, so that a second text alias on the
                // same element can be rejected.
                int numberOfAliasesForContentOfNode = 0;
                
                int csize = source.getChildsCount();
                
                for(int counter=0;counter<csize;counter++)
                {
                    WNode child = source.getChild(counter);
                    
                    if(child.getType() == WNode.TEXT)
                    {
                        // Text children are trimmed before parsing, so whitespace from the layout
                        // of the query does not reach WAliasParserForQuery.
                        String attributeValue = child.toString().trim();
                        
                        WMap map = WAliasParserForQuery.parse(attributeValue);
                        
                        String alias  = map.value("alias")  != null ? map.value("alias").toString() : null;
                        String type   = map.value("type")   != null ? map.value("type").toString().toLowerCase() : null;
                        String format = map.value("format") != null ? map.value("format").toString() : null;
                        
                       
                        //CREATE SELECTION FORMAT BASED ON FIELDS EXTRACTED ABOVE
                        QuerySelectionFormat selectionFormat = new QuerySelectionFormat(alias,ELEMENT_CONTENT,type,format);
                        // Content aliases use ELEMENT_CONTENT in place of an attribute name, and
                        // are stored on the copy like attribute aliases.
                        currentNode.set(alias,selectionFormat);
                        
                        if(aliases.containsValue(alias)) throw WContainerError.createDuplicateAliasError(alias);

                        // A second text child of one element fails here even when its alias is
                        // new, so each element maps its content to at most one column.
                        if(numberOfAliasesForContentOfNode>0) throw WContainerError.createMultiplyAliasForContentError();
                        
                        aliases.set(alias);
                            
                        numberOfAliasesForContentOfNode++;
                    }
                    else if(child.getType() == WNode.ELEMENT) processCreateSelectionModel(child,currentNode); 
                }
            }
        }
        
        return;
    }
    
    /**
     * Starts a fresh operator list and counter for every select(). With no condition model the
     * empty QueryCondition makes execute return true, so every candidate row is kept.
     */
    private void createCondition(WNode conditionModel)
    {
        this.queryCondition = new QueryCondition();
        this.queryConditionCounter = 0;
        
        if(conditionModel == null) return;
        
        processCondition(conditionModel);

        return;
    }
    
    /**
     * Compiles the condition tree into a flat list by post-order traversal: children first, then
     * the node itself. Each node is stamped with an id equal to the counter when it is reached,
     * and the operator it adds uses that id as its result slot, so operand slots are filled before
     * their parent runs. For and(equal(variable $a, integer 1), less(variable $b, integer 5)) the
     * slots are $a 0, 1 1, equal 2, $b 3, 5 4, less 5, and 6.
     */
    private void processCondition(WNode conditionNode)
    {
        String elementName = conditionNode.name();
        
        int csize = conditionNode.getChildsCount();
        
        for(int counter=0;counter<csize;counter++)
        {
            WNode child = conditionNode.getChild(counter);

            processCondition(child);
        }
        
        // The id is written onto the parsed node so the parent, processed later, can read its
        // operands' slot numbers. A node whose name matches no branch below gets an id but adds no
        // operator and leaves the counter unchanged.
        conditionNode.set("id",new Integer(queryConditionCounter));
        
        int firstOperandIndex = -1;
        int secondOperandIndex = -1;
                
        // Operands are the first two children in order; -1 marks an absent operand, which literals
        // and unary operators ignore.
        if(conditionNode.getChildsCount()>0) firstOperandIndex = ((Integer)conditionNode.getChild(0).value("id")).intValue();
        if(conditionNode.getChildsCount()>1) secondOperandIndex = ((Integer)conditionNode.getChild(1).value("id")).intValue();
        
        // Numeric literal text is parsed here, string literals kept as given; float literals
        // become double and integer literals long, and malformed numeric text fails at select()
        // with NumberFormatException rather than during row evaluation.
        if(elementName.equals("string")) queryCondition.addOperator(new InitString(queryConditionCounter++,(String)conditionNode.value("value")));
        else if(elementName.equals("float")) queryCondition.addOperator(new InitFloat(queryConditionCounter++,Double.parseDouble((String)conditionNode.value("value"))));        
        else if(elementName.equals("integer")) queryCondition.addOperator(new InitInteger(queryConditionCounter++,Long.parseLong((String)conditionNode.value("value"))));
        else if(elementName.equals("like")) queryCondition.addOperator(new Like(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        else if(elementName.equals("equal")) queryCondition.addOperator(new Equal(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        else if(elementName.equals("not-equal")) queryCondition.addOperator(new NotEqual(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        else if(elementName.equals("greater")) queryCondition.addOperator(new Greater(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        else if(elementName.equals("greater-equal")) queryCondition.addOperator(new GreaterOrEqual(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        else if(elementName.equals("less")) queryCondition.addOperator(new Less(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        else if(elementName.equals("less-equal")) queryCondition.addOperator(new LessOrEqual(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        else if(elementName.equals("not")) queryCondition.addOperator(new Not(queryConditionCounter++,firstOperandIndex));
        else if(elementName.equals("exists")) queryCondition.addOperator(new Exists(queryConditionCounter++,firstOperandIndex));
        else if(elementName.equals("or")) queryCondition.addOperator(new Or(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        else if(elementName.equals("and")) queryCondition.addOperator(new And(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        else if(elementName.equals("plus"))
        {
            // plus and minus are unary with one child and binary with two; with any other child
            // count no operator is added.
            if(conditionNode.getChildsCount() == 1) queryCondition.addOperator(new UnaryPlus(queryConditionCounter++,firstOperandIndex));
            else if(conditionNode.getChildsCount() == 2) queryCondition.addOperator(new Plus(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        }
        else if(elementName.equals("minus"))
        {
            if(conditionNode.getChildsCount() == 1) queryCondition.addOperator(new UnaryMinus(queryConditionCounter++,firstOperandIndex));
            else if(conditionNode.getChildsCount() == 2) queryCondition.addOperator(new Minus(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
        }
        else if(elementName.equals("divide")) queryCondition.addOperator(new Divide(queryConditionCounter++,firstOperandIndex,secondOperandIndex));        
        else if(elementName.equals("multiply")) queryCondition.addOperator(new Multiply(queryConditionCounter++,firstOperandIndex,secondOperandIndex));        
        else if(elementName.equals("variable"))
        {
        	// A variable is a keyword (NULL or SYSDATE), an alias reference without children, or a
        	// function call with children; keyword and function names are compared lowercased, so
        	// case does not matter for them.
        	String functionName = (String)conditionNode.value("name");
        	
            functionName = functionName.toLowerCase();

            if(functionName.equals("null")) queryCondition.addOperator(new InitNull(queryConditionCounter++));
            else if(functionName.equals("sysdate")) queryCondition.addOperator(new InitSysdate(queryConditionCounter++));
            else 
            {
	            // A childless variable must be written $alias. The name is read again from the
	            // node rather than from the lowercased copy, so alias matching is case-sensitive.
	            // The $ is stripped and the alias resolved to its column: $total, with total as
	            // the third alias, gives an InitValue reading column 2 of each candidate row.
	            if(conditionNode.getChildsCount() == 0)
	            {
	                String aliasName = (String)conditionNode.value("name");
	
	                if(!aliasName.startsWith("$")) throw WContainerError.createAliasFormatError();
	                aliasName = aliasName.substring(1);
	                
	                int aliasIndex = aliases.indexOfValue(aliasName);
	                
	                if(aliasIndex==-1) throw WContainerError.createAliasNotFoundError(aliasName);
	                
	                queryCondition.addOperator(new InitValue(queryConditionCounter++,aliasIndex));
	            }
	            else
	            {
	                // Function arguments sit one level deeper: the call's first child groups them,
	                // and that group's first and second children supply the operand slots,
	                // replacing the values found above.
	                if(conditionNode.getChildsCount()>0) firstOperandIndex = ((Integer)conditionNode.getChild(0).getChild(0).value("id")).intValue();
	                if(conditionNode.getChild(0).getChildsCount()>1) secondOperandIndex = ((Integer)conditionNode.getChild(0).getChild(1).value("id")).intValue();
	                
		 	        // TO_NUMBER takes one or two arguments; the variant is chosen by whether a
		 	        // second argument slot was found.
		 	        if(functionName.equals("to_number"))
		 	        {
			 	        if(firstOperandIndex != -1 && secondOperandIndex == -1) queryCondition.addOperator(new ToNumber(queryConditionCounter++,firstOperandIndex));
			 	        else if(firstOperandIndex != -1 && secondOperandIndex != -1) queryCondition.addOperator(new ToNumber(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
		 	        }
	 	        	else if(functionName.equals("to_string")) queryCondition.addOperator(new ToString(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
		 	        else if(functionName.equals("upper")) queryCondition.addOperator(new Upper(queryConditionCounter++,firstOperandIndex));
		 	        else if(functionName.equals("lower")) queryCondition.addOperator(new Lower(queryConditionCounter++,firstOperandIndex));
		 	        else if(functionName.equals("trim")) queryCondition.addOperator(new Trim(queryConditionCounter++,firstOperandIndex));
		 	        else if(functionName.equals("node_name")) queryCondition.addOperator(new ElementName(queryConditionCounter++,firstOperandIndex));
		 	        else if(functionName.equals("node_parent")) queryCondition.addOperator(new Parent(queryConditionCounter++,firstOperandIndex));
		 	        else if(functionName.equals("node_attribute") && firstOperandIndex != -1 && secondOperandIndex != -1) queryCondition.addOperator(new Attribute(queryConditionCounter++,firstOperandIndex,secondOperandIndex));
	            }
            }
        }
        
        return;
    }
    
    /**
     * Walks the whole data tree depth first. Every node whose name equals the selection root's
     * name becomes an anchor whose candidate rows come from processSeries and are filtered through
     * the condition. The walk also continues below matched nodes, so an anchor nested inside
     * another anchor contributes its own rows; rows are appended to result in the order anchors
     * are visited.
     */
    private void processSelection(WNode node , WNode model)
    {
        Object nodeID = node.name();
        Object modelID = model.name();
        
        // A node with a null name never becomes an anchor, but its children are still walked when
        // it is an element.
        if( nodeID != null &&
            nodeID.equals(modelID))
        {
            // The names are equal here, so processSeries returns a series rather than null; it may
            // hold zero rows when the selection declares no aliases on the way.
            QuerySeries series = processSeries(node,model);
            
            WTable seriesResult = series.getResult();
            
            int rowNumber = seriesResult.getRowsCount();
            
            for(int rowCounter=0;rowCounter<rowNumber;rowCounter++)
            {
                WList row = seriesResult.getRow(rowCounter);
                
                // Each candidate row is tested with the same compiled condition; execute clears
                // the per-row slots first, so operators never see values left from the previous
                // row.
                if (queryCondition.execute(row)) result.addRow(row);
            }
        }
        
        if (node.getType() == WNode.ELEMENT)
        {
            int cSize = node.getChildsCount();
            
            for(int counter=0;counter<cSize;counter++)
            {
                WNode child = node.getChild(counter);
                processSelection(child,model);
            }
        }
        
        return;
    }
    
    /**
     * Builds the candidate rows for node matched against one selection model node, or null when
     * their names differ. Each row is a full-width list of alias columns, with columns this
     * subtree does not fill left unflagged. The model's shape chooses the combination: one child
     * model means matching data children are unioned, several child models mean each branch's
     * union is cross-joined with the others, and in both cases the node's own aliases are joined
     * onto every row last.
     */
    private QuerySeries processSeries(WNode node, WNode model)
    {
        if(isNodeSuitable(node,model))
        {
            if(isBranchingModel(model))
            {
                // Model order with branches item and note, data with items A and B and one note N:
                // the item branch yields rows A and B, the note branch N, and the joins give (A,N)
                // and (B,N). A branch with no matching children joins nothing, leaving its columns
                // unset rather than removing rows.
                QuerySeries  resultSeries = new QuerySeries  (getAliasesCount());
                QuerySeries  currentNodeSeries;
                
                int branchSize = model.getChildsCount();
                
                for(int branchCounter=0;branchCounter<branchSize;branchCounter++)
                {
                    QuerySeries  childNodeSeries = new QuerySeries  (getAliasesCount());
                    
                    WNode branch = model.getChild(branchCounter);
                    int childsNumber = node.getChildsCount();
                    
                    for(int childCounter=0;childCounter<childsNumber;childCounter++)
                    {
                        WNode child = node.getChild(childCounter);

                        // Every data child is tried against the branch; processSeries returns null
                        // for children with another name, and the remaining results are stacked as
                        // alternative rows.
                        QuerySeries  localSeries = processSeries(child,branch);
                        if(localSeries != null) childNodeSeries.plus(localSeries);
                    }
                    
                    // join forms the cross product of the rows so far with this branch's rows: 2
                    // item rows and 3 note rows give 6.
                    resultSeries.join(childNodeSeries);
                }

                currentNodeSeries = new QuerySeries  (getAliasesCount());
                // The node's own aliases form a single-row series; joining it copies those values
                // into every row collected from the branches.
                addToSeries(node,model,currentNodeSeries);
                resultSeries.join(currentNodeSeries);
                
                return resultSeries;
            }
            else if(isChainingModel(model))
            {
                // Data order with id 7 holding items A and B, model order with one child item: the
                // item rows A and B are unioned, then joined with the single row {7}, giving (7,A)
                // and (7,B). With no matching items the union is empty and the join yields just
                // one row with the order's own columns, so the anchor still produces a row.
                QuerySeries resultSeries = new QuerySeries  (getAliasesCount());
                QuerySeries currentNodeSeries;
   
                WNode branch = model.getChild(0);
                int childsNumber = node.getChildsCount();
                
                for(int childCounter=0;childCounter<childsNumber;childCounter++)
                {
                    WNode child = node.getChild(childCounter);
                    
                    QuerySeries localSeries = processSeries(child,branch);
                    if(localSeries != null) resultSeries.plus(localSeries);
                 }
                 
                 currentNodeSeries = new QuerySeries(getAliasesCount());
                 addToSeries(node,model,currentNodeSeries);

                 resultSeries.join(currentNodeSeries);
                 
                 return resultSeries;
                 
            }
            else
            {
                // A model leaf only reads its own aliases: one row when it declares any, zero rows
                // when it declares none.
                QuerySeries  currentNodeSeries  = new QuerySeries  (getAliasesCount());
                addToSeries(node,model,currentNodeSeries);
                    
                return currentNodeSeries;
            }
        }
        
        return null;
    }
    
    /**
     * Writes node's values for each alias declared on model into the last row of series, creating
     * that row on first use, so a model without aliases leaves series empty. The ELEMENT_CONTENT
     * alias joins the node's TEXT children, any other attribute name reads that attribute, and an
     * alias without an attribute name stores the node itself.
     */
    private void addToSeries(WNode node ,WNode model ,QuerySeries series)
    {
        int aliasNumber = model.size();
        
        for(int aliasCounter=0;aliasCounter<aliasNumber;aliasCounter++)
        {
            if(series.isEmpty()) series.initialize();
            
            String  alias = model.key(aliasCounter);
            QuerySelectionFormat aliasSelection = (QuerySelectionFormat)model.value(aliasCounter);
            
            String result = null;
            
            if(aliasSelection.isAttributeRequired())
            {
                if(aliasSelection.getAttributeName().equals(ELEMENT_CONTENT))
                {
                    StringBuffer contentResult = new StringBuffer();
                                
                    int childsNumber = node.getChildsCount();
                    
                    for(int childCounter=0;childCounter<childsNumber;childCounter++)
                    {
                        WNode child = node.getChild(childCounter);
                        
                        // Joins the name() of every TEXT child in order and skips element
                        // children, so text split around a child element is joined without a
                        // separator.
                        if(child.getType() == WNode.TEXT) contentResult.append(child.name());
                    }
                    
                    // Without any non-empty text the value stays null, which is stored as null
                    // rather than converted.
                    if(contentResult.length()>0) result = contentResult.toString();
                }
                else
                {
                    Object resultObj = node.value(aliasSelection.getAttributeName());
                    result = resultObj != null ? resultObj.toString() : null;
                }
                
                // Conversion is skipped for null, so a missing attribute gives a null column,
                // which condition operators treat as unknown, instead of a conversion error.
                if(result == null) series.set(indexOfAlias(alias),result);
                else series.set(indexOfAlias(alias),aliasSelection.convert(result));
            }
            else series.set(indexOfAlias(alias),node);
        }
        
        return;
    }
    
    /**
     * More than one child model: each child is a separate branch whose matches are cross-joined
     * with the others.
     */
    private boolean isBranchingModel(WNode model)
    {
        int numberOfBranches = model.getChildsCount();
        
        if(numberOfBranches>1) return true;
        else return false;
    }
    
    /**
     * Exactly one child model: the matching data children are alternatives, collected by union.
     */
    private boolean isChainingModel(WNode model)
    {
        int numberOfBranches = model.getChildsCount();
        
        if(numberOfBranches == 1) return true;
        else return false;
    }
    
    /**
     * Only name equality decides whether a data node matches a model node; attribute values play
     * no part here and are left to the condition.
     */
    private boolean isNodeSuitable(WNode node , WNode model)
    {
        Object nodeID = node.name();
        Object modelID = model.name();
        
        if(nodeID.equals(modelID)) return true;
        else return false;
    }
    
    /**
     * Prints the result table, which exists only after select() has built it.
     */
    public String toString()
    {
        return result.toString();
    }

    /**
     * Candidate rows under construction, held in a WTable as wide as the alias list. Column keys
     * serve as flags: a key equal to Boolean.TRUE means this series has written that column, and
     * plus and join copy only flagged columns, so columns the other series never wrote do not
     * overwrite values already present here. set writes to the last row, so a row must exist
     * first.
     */
    class QuerySeries
    {
        private WTable series;
        
        QuerySeries(int size)
        {
            this.series = new WTable(size);
        }
        
        /**
         * Appends a blank row for set to write into.
         */
        void initialize()
        {
            series.addRow();

            return;
        }
        
        int size()
        {
            return series.getRowsCount();
        }
        
        boolean isEmpty()
        {
            return series.getRowsCount() == 0 ? true : false;
        }
            
        /**
         * Writes into the newest row and flags the column; the flag is Boolean.TRUE itself because
         * plus and join compare keys by identity.
         */
        void set(int index , Object value)
        {
            series.set(index , series.getRowsCount()-1 , value);
            series.setKey(index , Boolean.TRUE);

            return;
        }

        /**
         * Union: appends the other series' rows after this one's and merges the flags, so 2 rows
         * plus 3 rows give 5.
         */
        void plus(QuerySeries series)
        {
            int cSize = series.series.getRowsCount();
            
            for(int counter=0;counter<cSize;counter++) this.series.addRow(series.series.getRow(counter));

            WTable anotherSeries = series.series;
            WTable thisSeries = this.series;
            
            int anotherSeriesColumnsNumber = anotherSeries.getColumnsCount();

            for(int anotherSeriesColumnsCounter=0;anotherSeriesColumnsCounter<anotherSeriesColumnsNumber;anotherSeriesColumnsCounter++)
            {
                if(anotherSeries.key(anotherSeriesColumnsCounter) == Boolean.TRUE)
                {
                    thisSeries.setKey(anotherSeriesColumnsCounter,Boolean.TRUE);
                }
            }
           
            return;
        }
        
        WTable getResult()
        {
            return series;
        }
        
        /**
         * Cross product in place: with R rows here and M rows in the other series the table ends
         * with R*M rows, block m holding copies of the first R rows overwritten in the other's
         * flagged columns by its row m. Rows a1, a2 joined with b1, b2, b3 give a1b1, a2b1, a1b2,
         * a2b2, a1b3, a2b3.
         */
        void join(QuerySeries series)
        {
            // Joining a series with itself or with null changes nothing.
            if( this == series || 
                series == null) return;

            // An empty series gets one blank row when the other side has rows, so joining into an
            // empty series takes over the other's rows instead of producing 0*M rows; when both
            // sides are empty nothing changes.
            if(isEmpty() && (series.size()>0 || this.size()>0)) initialize();
            
            WTable anotherSeries = series.series;
            WTable thisSeries = this.series;
            
            int anotherSeriesRowsNumber = anotherSeries.getRowsCount();
            int anotherSeriesColumnsNumber = anotherSeries.getColumnsCount();
            int thisSeriesRowsNumber = thisSeries.getRowsCount();
            
            for(int anotherSeriesRowsCounter=0;anotherSeriesRowsCounter<anotherSeriesRowsNumber;anotherSeriesRowsCounter++)
            {
                // For each row of the other series after the first, a new block of R rows is
                // appended before being overwritten; block 0 reuses the existing rows.
                if(anotherSeriesRowsCounter>0)
                {
                    for(int thisSeriesCounter=0;thisSeriesCounter<thisSeriesRowsNumber;thisSeriesCounter++)
                    {
                        thisSeries.addRow(thisSeries.getRow(thisSeriesCounter));
                    }
                }
            
                // Block m covers rows R*m to R*(m+1)-1: with R=2 and m=1, rows 2 and 3.
                int startRowsIndex = thisSeriesRowsNumber*(anotherSeriesRowsCounter);
                int endRowsIndex = thisSeriesRowsNumber*(anotherSeriesRowsCounter+1);
                
                for(int thisSeriesRowsCounter=startRowsIndex;thisSeriesRowsCounter<endRowsIndex;thisSeriesRowsCounter++)
                {
                    for(int anotherSeriesColumnsCounter=0;anotherSeriesColumnsCounter<anotherSeriesColumnsNumber;anotherSeriesColumnsCounter++)
                    {
                        // Only the columns the other series wrote are copied, so this series' own
                        // values in the remaining columns appear in every block.
                        if(anotherSeries.key(anotherSeriesColumnsCounter) == Boolean.TRUE)
                        {
                            thisSeries.set(anotherSeriesColumnsCounter,thisSeriesRowsCounter,anotherSeries.value(anotherSeriesColumnsCounter,anotherSeriesRowsCounter));        
                        }
                    }
                }
            }

            // Flags are merged after the copy so a later join or plus also carries these columns.
            for(int anotherSeriesColumnsCounter=0;anotherSeriesColumnsCounter<anotherSeriesColumnsNumber;anotherSeriesColumnsCounter++)
            {
                if(anotherSeries.key(anotherSeriesColumnsCounter) == Boolean.TRUE)
                {
                    thisSeries.setKey(anotherSeriesColumnsCounter,Boolean.TRUE);
                }
            }
            
            return;
        }

    }
        
    /**
     * Conversion rule for one alias: which attribute, or the element content, to read and how to
     * turn its text into a String, Number or Date. setType must run before setFormat, since the
     * formatter built depends on the type index; the constructor keeps that order.
     */
    class QuerySelectionFormat
    {
        /**
         * The codes start at 1, leaving the int default 0 for an object whose type name was not
         * recognised.
         */
        private static final int NUMBER  = 1;
        private static final int STRING  = 2;
        private static final int DATE    = 3;
        
        /**
         * Built by setFormat for date types only.
         */
        private SimpleDateFormat dateFormat;
        
        /**
         * Built by setFormat for number types only.
         */
        private DecimalFormat numberFormat;
        
        private String alias;
        private String attributeName;
        
        private String aliasType;
        private int aliasTypeIndex;
        
        private String aliasFormat;
        
        public QuerySelectionFormat(String alias , String attributeName , String aliasType , String aliasFormat)
        {
            setAlias(alias);
            setAttributeName(attributeName);
            setType(aliasType);
            setFormat(aliasFormat);
        }
        
        public String getAlias()
        {
            return this.alias;
        }
        
        public void setAlias(String alias)
        {
            this.alias = alias;
        }
            
        
        public String getAttributeName()
        {
            return this.attributeName;
        }
        
        public void setAttributeName(String attributeName)
        {
            this.attributeName = attributeName;
        }

        /**
         * True whenever an attribute name, including ELEMENT_CONTENT, is set; addToSeries stores
         * the node itself only when this is false.
         */
        public boolean isAttributeRequired()
        {
            if(this.attributeName != null) return true;
            return false;
        }
        
        public boolean isElementRequired()
        {
            if(this.attributeName == null) return true;
            return false;
        }
        
        
        /**
         * A null type defaults to string. A name other than string, number or date leaves the type
         * index unchanged, 0 for a new object, which matches no case, so setFormat builds no
         * formatter and convert ends in the <????> conversion error.
         */
        public void setType(String type)
        {
            aliasType = type;
            
            if(aliasType == null)
            {
                aliasTypeIndex = STRING;
                aliasType = "string";
                return;
            }
                
            if(aliasType.equals("string")) aliasTypeIndex = STRING;
            else if(aliasType.equals("number")) aliasTypeIndex = NUMBER;
            else if(aliasType.equals("date")) aliasTypeIndex = DATE;
            
            return;
        }
        
        public String getType()
        {
            return aliasType;
        }
        
        /**
         * Builds the parser for the current type: a DecimalFormat or SimpleDateFormat from the
         * pattern, or with the default locale pattern when none is given; string types need no
         * parser and just keep the pattern text.
         */
        public void setFormat(String format)
        {
            aliasFormat = format;
            
            switch(aliasTypeIndex)
            {
                case NUMBER : 
                    if(getFormat() != null) numberFormat = new DecimalFormat(getFormat());
                    else numberFormat = new DecimalFormat();
                    break;
                case DATE :
                    if(getFormat() != null) dateFormat = new SimpleDateFormat(getFormat());
                    else dateFormat = new SimpleDateFormat();
                    break;
            }

            return;
        }
        
        public String getFormat()
        {
            return aliasFormat;
        }
        
        /**
         * Turns raw attribute or content text into the column value. For number,
         * DecimalFormat.parse reads the longest valid prefix and returns a Long when the value is
         * whole and fits, otherwise a Double: 12 gives Long 12, 12.5 gives Double 12.5, 12abc
         * gives 12. A date must match the pattern from its start. Parse failures are rethrown as
         * conversion errors naming the expected type.
         */
        public Object convert(String value)
        {
            try
            {
                switch(aliasTypeIndex)
                {
                    case NUMBER : return numberFormat.parse(value);
                    case STRING : return value;
                    case DATE   : return dateFormat.parse(value);
                }
            }
            catch(Exception e)
            {
                switch(aliasTypeIndex)
                {
                    case NUMBER : throw WContainerError.createValueConvertionError(value , "<NUMBER>");
                    case STRING : throw WContainerError.createValueConvertionError(value , "<STRING>");
                    case DATE   : throw WContainerError.createValueConvertionError(value , "<DATE>");
                }
            }
            
            // Reached only when the type index matches no case, as for an unrecognised type name.
            throw WContainerError.createValueConvertionError(value , "<????>");
        }
        
        public String toString()
        {
            StringBuffer result = new StringBuffer();

            if(attributeName != null)
            {
                result.append("ATRIBUTE[");
                result.append(attributeName);
                result.append("]");
            }
            else result.append("ELEMENT");
            
            return result.toString();
        }
    }
    
    /**
     * Evaluator for the compiled condition: operatorsStack holds the operators in post-order and
     * resultsStack one slot per operator. processCondition hands out result positions 0, 1, 2 in
     * the same order operators are added, so slot i belongs to operator i.
     */
    class QueryCondition
    {
        /**
         * Number of operators added, equal to the length of both lists.
         */
        private int stackSize;
        private WList operatorsStack = new WList();
        private WList resultsStack   = new WList();
        
        /**
         * Adds the operator together with an empty result slot, keeping both lists the same
         * length.
         */
        void addOperator(QueryConditionOperator operator)
        {
            operatorsStack.set(operator);
            resultsStack.set(null);
            
            stackSize++;
            
            return;
        }
        
        /**
         * Nulls every slot before a row is evaluated, so each row starts from empty slots.
         */
        void reset()
        {
            for(int counter=0;counter<stackSize;counter++)
            {
                resultsStack.set(counter,null);
            }
            
            return;
        }
        
        /**
         * Runs every operator in order against the candidate row, then reads the last slot. TRUE
         * keeps the row; FALSE or null, the unknown produced for example by comparing a missing
         * attribute, drops it; any other value, such as a bare number used as a condition, throws.
         * An empty condition accepts every row.
         */
        boolean execute(WList row)
        {
            reset();
            
            for(int counter=0;counter<stackSize;counter++)
            {
                QueryConditionOperator operator = (QueryConditionOperator)operatorsStack.value(counter);
                // Each operator reads only slots filled by operators added before it, so one
                // forward pass evaluates the tree bottom up.
                operator.execute(row,resultsStack);
            }
            
            if(stackSize>0)
            {
                // The root is processed last in post-order, so when it adds an operator that
                // operator owns the final slot.
                Object result = resultsStack.value(stackSize-1);
            
                if(result instanceof Boolean) return ((Boolean)result).booleanValue();
                if(result == null) return false;
                else throw WContainerError.createIncorrectConditionFormatError();
            }
            
            return true;
        }
                    
        public String toString()
        {
            return operatorsStack.toString();
        }
    }
    
    /**
     * One step of the compiled condition. Positions index the results list: operands are read from
     * the slots of earlier steps and the outcome is written to resultPosition, while -1 marks an
     * operand the step does not use. The row argument carries the candidate row's column values
     * and is read only by steps that fetch alias columns.
     */
    abstract class QueryConditionOperator
    {
        private int firstOperandPosition;
        private int secondOperandPosition;
        private int resultPosition;
        
        
        QueryConditionOperator(int resultPosition, int firstOperandPosition, int secondOperandPosition)
        {
            this.resultPosition = resultPosition;
            this.firstOperandPosition = firstOperandPosition;
            this.secondOperandPosition =secondOperandPosition;
        }
        
        QueryConditionOperator(int resultPosition , int firstOperandPosition)
        {
            this(resultPosition,firstOperandPosition,-1);
        }
        
        QueryConditionOperator(int resultPosition)
        {
            this(resultPosition,-1);
        }
        
        
        int getFirstOperandPosition()
        {
            return this.firstOperandPosition;
        }
        
        int getSecondOperandPosition()
        {
            return this.secondOperandPosition;
        }
        
        int getResultPosition()
        {
            return this.resultPosition;
        }
        
        abstract void execute(WList row , WList result);
    }
    
    /**
     * Loads the candidate row's value for one alias column into its slot; this is how $alias
     * references reach the other operators, with null for a missing attribute.
     */
    class InitValue extends QueryConditionOperator
    {
        private int aliasIndex;
        
        InitValue(int resultPosition , int aliasIndex)
        {
            super(resultPosition);
            this.aliasIndex = aliasIndex;
        }
 
        void execute(WList row , WList result)
        {
            Object value = row.value(aliasIndex);

            result.set(getResultPosition() , value);
            
            return;
        }
       
        public String toString()
        {
            return new StringBuffer().append("InitValue:result=").append(getResultPosition()).append(":aliasIndex=").append(aliasIndex).toString();
        }
    }
    
    class InitNull extends QueryConditionOperator
    {
        InitNull(int resultPosition)
        {
            super(resultPosition);
        }

        void execute(WList row , WList result)
        {
            result.set(getResultPosition() , null);
            
            return;
        }
        
        public String toString()
        {
            return new StringBuffer().append("InitNull:result=").append(getResultPosition()).toString();
        }
    }
    
    /**
     * Takes a new current time on each execution, so every candidate row compares against the
     * moment it is evaluated.
     */
    class InitSysdate extends QueryConditionOperator
    {
        InitSysdate(int resultPosition)
        {
            super(resultPosition);
        }

        void execute(WList row , WList result)
        {
            result.set(getResultPosition() , new Date());
            
            return;
        }
        
        public String toString()
        {
            return new StringBuffer().append("InitSysdate:result=").append(getResultPosition()).toString();
        }
    }
    
    /**
     * Puts the literal string into its slot unchanged for every row.
     */
    class InitString extends QueryConditionOperator
    {
        private String stringValue;
        
        InitString(int resultPosition , String stringValue)
        {
            super(resultPosition);
            this.stringValue = stringValue;
        }

        void execute(WList row , WList result)
        {
            result.set(getResultPosition() , stringValue);
            
            return;
        }
        
        public String toString()
        {
            return new StringBuffer().append("InitString:result=").append(getResultPosition()).append(":string=").append(stringValue).toString();
        }
    }
    
    /**
     * Float literals are held as double and boxed into a Double on each execution.
     */
    class InitFloat extends QueryConditionOperator
    {
        private double doubleValue;
        
        InitFloat(int resultPosition , double doubleValue)
        {
            super(resultPosition);
            this.doubleValue = doubleValue;
        }

        void execute(WList row , WList result)
        {
            result.set(getResultPosition() , new Double(doubleValue));
            
            return;
        }
        
        public String toString()
        {
            return new StringBuffer().append("InitFloat:result=").append(getResultPosition()).append(":float=").append(doubleValue).toString();
        }
    }
    
    /**
     * Integer literals become Long, which the numeric operators treat like Double by comparing
     * doubleValue().
     */
    class InitInteger extends QueryConditionOperator
    {
        private long longValue;
        
        InitInteger(int resultPosition , long longValue)
        {
            super(resultPosition);
            this.longValue = longValue;
        }

        void execute(WList row , WList result)
        {
            result.set(getResultPosition() , new Long(longValue));
            
            return;
        }
        
        public String toString()
        {
            return new StringBuffer().append("InitInteger:result=").append(getResultPosition()).append(":iteger=").append(longValue).toString();
        }
    }
    
    /**
     * Typed comparison: two nulls are equal, one null gives null (unknown), strings compare
     * exactly and case-sensitively, numbers of any Number type compare by value within a relative
     * tolerance, dates by milliseconds. Any other pairing, such as a string against a number,
     * throws a format error, so a number column must be compared with a number literal.
     */
    class Equal extends QueryConditionOperator
    {
        private static final double PRECISION = 0.0001;
        
        Equal(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row ,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            boolean isEquals  = false;
            
            boolean fos = firstOperand  instanceof String;
            boolean sos = secondOperand instanceof String;
            boolean fon = firstOperand  instanceof Number;
            boolean son = secondOperand instanceof Number;
            boolean fod = firstOperand  instanceof Date;
            boolean sod = secondOperand instanceof Date;
            
            if(firstOperand == null && secondOperand == null)
            {
                result.set(getResultPosition() , Boolean.TRUE);
                return;
            }
            else if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
                
            if(fos && sos) isEquals = firstOperand.equals(secondOperand);
            else if(fon && son) isEquals = eq(((Number)firstOperand).doubleValue(),((Number)secondOperand).doubleValue());
            else if(fod && sod) isEquals = ((Date)firstOperand).getTime() == ((Date)secondOperand).getTime();      
            else throw WContainerError.createIncorrectOperationFormatError("=" , "<NUMBER> = <NUMBER> | <STRING> = <STRING> | <DATE> = <DATE>");
            
            if(isEquals) result.set(getResultPosition() , Boolean.TRUE);
            else result.set(getResultPosition() , Boolean.FALSE);
            
            return;
        }
        
        /**
         * Relative tolerance: the gap may be at most PRECISION times the larger magnitude. 100 and
         * 100.005: gap 0.005, limit 100.005*0.0001 = 0.0100005, equal. 0 and 0.00001: limit
         * 0.000000001, not equal, so values near zero must match almost exactly.
         */
        private boolean eq(double a , double b)
        {
            double delta = Math.abs(a - b);
            
            return delta <= Math.max(Math.abs(a),Math.abs(b))*PRECISION;
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Equal:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }
    
    /**
     * Runs Equal and inverts TRUE and FALSE in the same slot, keeping null; two nulls therefore
     * give FALSE. Any error from Equal is replaced by one naming the <> operator.
     */
    class NotEqual extends Equal
    {
        NotEqual(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row , WList result)
        {
            try
            {
                super.execute(row,result);
            }
            catch (Exception e)
            {
                throw WContainerError.createIncorrectOperationFormatError("<>" , "<NUMBER> <> <NUMBER> | <STRING> <> <STRING> | <DATE> <> <DATE>");
            }
            
            Boolean isEquals = (Boolean)result.value(getResultPosition());
            
            if(isEquals == null) return;
            
            // The identity tests work because Equal stores only the constants Boolean.TRUE and
            // Boolean.FALSE.
            if(isEquals == Boolean.TRUE) result.set(getResultPosition() , Boolean.FALSE);
            else if(isEquals == Boolean.FALSE) result.set(getResultPosition() , Boolean.TRUE);
            
            return;
        }
        
        public String toString()
        {
            return  new StringBuffer().append("NotEqual:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }
    
    /**
     * Matches the whole first string against a pattern where % stands for any run of characters,
     * including none; every other character, regex symbols and _ included, is literal and
     * case-sensitive. Pattern.quote wraps the text in \Q...\E and each % closes the quote, inserts
     * (.)* and reopens it: a%c becomes \Qa\E(.)*\Qc\E, matching abc and ac but not abcd. Without
     * DOTALL, % does not span line breaks.
     */
    class Like extends QueryConditionOperator
    {
        Like(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            boolean isLike = false;
            
            boolean fos = firstOperand  instanceof String;
            boolean sos = secondOperand instanceof String;
            
            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fos && sos)
            {
                String pattern = (String)secondOperand;
                pattern = Pattern.quote(pattern).replace("%","\\E(.)*\\Q");
                
                isLike = ((String)firstOperand).matches(pattern);
                
                if(isLike) result.set(getResultPosition() , Boolean.TRUE);
                else result.set(getResultPosition() , Boolean.FALSE);
            }
            else throw WContainerError.createIncorrectOperationFormatError("LIKE" , "<STRING> LIKE <STING>");
            
            return;
        }

        public String toString()
        {
            return  new StringBuffer().append("Like:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }
    
    /**
     * Strict > for two numbers, compared as double without tolerance, or two dates by
     * milliseconds; either null gives null and any other pairing, strings included, throws.
     */
    class Greater extends QueryConditionOperator
    {
        Greater(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            boolean isGreater = false;
            
            boolean fon = firstOperand  instanceof Number;
            boolean son = secondOperand instanceof Number;
            boolean fod = firstOperand  instanceof Date;
            boolean sod = secondOperand instanceof Date;
            
            
            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fon && son) isGreater = ((Number)firstOperand).doubleValue() > ((Number)secondOperand).doubleValue();
            else if(fod && sod) isGreater = ((Date)firstOperand).getTime() > ((Date)secondOperand).getTime();
            else throw WContainerError.createIncorrectOperationFormatError(">" , "(<NUMBER> > <NUMBER>) | (<DATE> > <DATE>)");
        
            if(isGreater) result.set(getResultPosition() , Boolean.TRUE);
            else result.set(getResultPosition() , Boolean.FALSE);
            
            return;
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Greater:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }
    
    /**
     * TRUE when the operands are within the tolerance used by Equal or strictly greater, so 9.9995
     * >= 10 holds: gap 0.0005, limit 10*0.0001 = 0.001.
     */
    class GreaterOrEqual extends QueryConditionOperator
    {
        private static final double PRECISION = 0.0001;
        
        GreaterOrEqual(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            boolean isGreaterEquals = false;
            boolean isGreater = false;
            
            boolean fon = firstOperand  instanceof Number;
            boolean son = secondOperand instanceof Number;
            boolean fod = firstOperand  instanceof Date;
            boolean sod = secondOperand instanceof Date;

            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fon && son) isGreaterEquals = eq(((Number)firstOperand).doubleValue(),((Number)secondOperand).doubleValue());
            else if(fod && sod) isGreaterEquals = ((Date)firstOperand).getTime() == ((Date)secondOperand).getTime();
            else isGreaterEquals = false;
            
            if(fon && son) isGreater = ((Number)firstOperand).doubleValue() > ((Number)secondOperand).doubleValue();
            else if(fod && sod) isGreater = ((Date)firstOperand).getTime() > ((Date)secondOperand).getTime();
            else throw WContainerError.createIncorrectOperationFormatError(">=" , "(<NUMBER> > <NUMBER>) | (<DATE> > <DATE>)");
        
            if(isGreater || isGreaterEquals) result.set(getResultPosition() , Boolean.TRUE);
            else result.set(getResultPosition() , Boolean.FALSE);
            
            return;
        }
        
        private boolean eq(double a , double b)
        {
            double delta = Math.abs(a - b);
            
            return delta <= Math.max(Math.abs(a),Math.abs(b))*PRECISION;
        }
        
        public String toString()
        {
            return  new StringBuffer().append("GreaterEqual:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }

    /**
     * Strict < with the same null and type rules as Greater.
     */
    class Less extends QueryConditionOperator
    {
        Less(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
           
            boolean isLess = false;
            
            boolean fon = firstOperand  instanceof Number;
            boolean son = secondOperand instanceof Number;
            boolean fod = firstOperand  instanceof Date;
            boolean sod = secondOperand instanceof Date;
            
            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fon && son) isLess = ((Number)firstOperand).doubleValue() < ((Number)secondOperand).doubleValue();
            else if(fod && sod) isLess = ((Date)firstOperand).getTime() < ((Date)secondOperand).getTime();
            else throw WContainerError.createIncorrectOperationFormatError("<" , "(<NUMBER> < <NUMBER>) | (<DATE> < <DATE>)");
        
            if(isLess) result.set(getResultPosition() , Boolean.TRUE);
            else result.set(getResultPosition() , Boolean.FALSE);
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Less:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }

    /**
     * Tolerant equality or strict <, so 10.0005 <= 10 is TRUE: gap 0.0005, limit 10.0005*0.0001,
     * just over 0.001. Only two numbers or two dates are accepted; other pairs throw.
     */
    class LessOrEqual extends QueryConditionOperator
    {
        private static final double PRECISION = 0.0001;
        
        LessOrEqual(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
           
            boolean isLessEquals = false;
            boolean isLess = false;
            
            boolean fon = firstOperand  instanceof Number;
            boolean son = secondOperand instanceof Number;
            boolean fod = firstOperand  instanceof Date;
            boolean sod = secondOperand instanceof Date;

            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fon && son) isLessEquals = eq(((Number)firstOperand).doubleValue(),((Number)secondOperand).doubleValue());
            else if(fod && sod) isLessEquals = ((Date)firstOperand).getTime() == ((Date)secondOperand).getTime();
            else if(firstOperand != null && secondOperand != null) isLessEquals = firstOperand.equals(secondOperand);
            else if(firstOperand == null && secondOperand == null) isLessEquals = true;
            else isLessEquals = false;
            
            if(fon && son) isLess = ((Number)firstOperand).doubleValue() < ((Number)secondOperand).doubleValue();
            else if(fod && sod) isLess = ((Date)firstOperand).getTime() < ((Date)secondOperand).getTime();
            else throw WContainerError.createIncorrectOperationFormatError("<=" , "(<NUMBER> <= <NUMBER>) | (<DATE> <= <DATE>)");
        
            if(isLess || isLessEquals) result.set(getResultPosition() , Boolean.TRUE);
            else result.set(getResultPosition() , Boolean.FALSE);
        }
        
        private boolean eq(double a , double b)
        {
            double delta = Math.abs(a - b);
            
            return delta <= Math.max(Math.abs(a),Math.abs(b))*PRECISION;
        }

        public String toString()
        {
            return  new StringBuffer().append("LessEqual:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }

    /**
     * Passes the operand through unchanged, keeping its type so a Long stays a Long, and lets null
     * through; a non-null non-number throws.
     */
    class UnaryPlus extends QueryConditionOperator
    {
        UnaryPlus(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            
            boolean fon = firstOperand  instanceof Number;
                       
            if(firstOperand != null && !fon) throw WContainerError.createIncorrectOperationFormatError("+" , "+<NUMBER>");
            
            result.set(getResultPosition() , firstOperand);
        }
        
        public String toString()
        {
            return  new StringBuffer().append("UnaryPlus:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).toString();
        }
    }

    /**
     * Adds two numbers as doubles and stores a Double: Long 2 plus Long 3 gives 5.0. Either null
     * gives null, and strings are rejected rather than concatenated.
     */
    class Plus extends QueryConditionOperator
    {
        Plus(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            double plusResult = Double.MAX_VALUE;
            
            boolean fon = firstOperand  instanceof Number;
            boolean son = secondOperand instanceof Number;
            
            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fon && son) plusResult = ((Number)firstOperand).doubleValue() + ((Number)secondOperand).doubleValue();
            else throw WContainerError.createIncorrectOperationFormatError("+" , "<NUMBER> + <NUMBER>");
        
            result.set(getResultPosition() , new Double(plusResult));
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Plus:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }

    /**
     * Negates as a double, so a Long 4 becomes Double -4.0; null stays null.
     */
    class UnaryMinus extends QueryConditionOperator
    {
        UnaryMinus(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            
            double minusResult = Double.MAX_VALUE;
            
            boolean fon = firstOperand  instanceof Number;
            
            if(firstOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
                       
            if(!fon) throw WContainerError.createIncorrectOperationFormatError("-" , "-<NUMBER>");
            
            minusResult = -1*((Number)firstOperand).doubleValue();
        
            result.set(getResultPosition() , new Double(minusResult));
        }
        
        public String toString()
        {
            return  new StringBuffer().append("UnaryMinus:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).toString();
        }
    }

    /**
     * Subtracts as doubles and stores a Double; either null gives null.
     */
    class Minus extends QueryConditionOperator
    {
        Minus(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            double minusResult = Double.MAX_VALUE;
            
            boolean fon = firstOperand  instanceof Number;
            boolean son = secondOperand instanceof Number;
           
            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fon && son) minusResult = ((Number)firstOperand).doubleValue() - ((Number)secondOperand).doubleValue();
            else throw WContainerError.createIncorrectOperationFormatError("-" , "<NUMBER> - <NUMBER>");
        
            result.set(getResultPosition() , new Double(minusResult));
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Minus:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }

    /**
     * Multiplies as doubles and stores a Double; either null gives null.
     */
    class Multiply extends QueryConditionOperator
    {
        Multiply(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            double multiplyResult = Double.MAX_VALUE;
            
            boolean fon = firstOperand  instanceof Number;
            boolean son = secondOperand instanceof Number;
           
            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fon && son) multiplyResult = ((Number)firstOperand).doubleValue() * ((Number)secondOperand).doubleValue();
            else throw WContainerError.createIncorrectOperationFormatError("*" , "<NUMBER> * <NUMBER>");
        
            result.set(getResultPosition() , new Double(multiplyResult));
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Multiply:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }

    /**
     * Divides in double arithmetic: 7/2 gives 3.5 even for Long operands, and division by zero
     * gives Infinity or NaN rather than an error.
     */
    class Divide extends QueryConditionOperator
    {
        Divide(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            double devideResult = Double.MAX_VALUE;
            
            boolean fon = firstOperand  instanceof Number;
            boolean son = secondOperand instanceof Number;
            
            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
                
            if(fon && son) devideResult = ((Number)firstOperand).doubleValue() / ((Number)secondOperand).doubleValue();
            else throw WContainerError.createIncorrectOperationFormatError("/" , "<NUMBER> / <NUMBER>");
        
            result.set(getResultPosition() , new Double(devideResult));
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Divide:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }

    /**
     * Negates a Boolean; null stays null, so NOT of a comparison with a missing value still drops
     * the row when it decides the condition.
     */
    class Not extends QueryConditionOperator
    {
        Not(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            
            boolean notResult = false;
            
            boolean fob = firstOperand  instanceof Boolean;
            
            if(firstOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }

            if(fob) notResult = !((Boolean)firstOperand).booleanValue();
            else throw WContainerError.createIncorrectOperationFormatError("NOT" , "NOT <BOOLEAN>");

            if(notResult) result.set(getResultPosition() , Boolean.TRUE);
            else result.set(getResultPosition() , Boolean.FALSE);
            
            return;
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Not:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).toString();
        }
    }

    /**
     * Any null operand makes the result null, even when the other is FALSE. Both operands have
     * always been evaluated already, since every step runs in order, so an error in the second
     * operand is thrown whatever the first one holds.
     */
    class And extends QueryConditionOperator
    {
        And(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            boolean andResult = false;
            
            boolean fob = firstOperand  instanceof Boolean;
            boolean sob = secondOperand instanceof Boolean;
          
            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }

            if(fob && sob) andResult = ((Boolean)firstOperand).booleanValue() && ((Boolean)secondOperand).booleanValue();
            else throw WContainerError.createIncorrectOperationFormatError("AND" , "<BOOLEAN> AND <BOOLEAN>");

            result.set(getResultPosition() , new Boolean(andResult));
        }
        
        public String toString()
        {
            return  new StringBuffer().append("And:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }

    /**
     * Any null operand makes the result null, so TRUE OR unknown gives null and drops the row when
     * this step decides the condition.
     */
    class Or extends QueryConditionOperator
    {
        Or(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            boolean orResult = false;
            
            boolean fob = firstOperand  instanceof Boolean;
            boolean sob = secondOperand instanceof Boolean;

            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }

            if(fob && sob) orResult = ((Boolean)firstOperand).booleanValue() || ((Boolean)secondOperand).booleanValue();
            else throw WContainerError.createIncorrectOperationFormatError("OR" , "<BOOLEAN> OR <BOOLEAN>");

            result.set(getResultPosition() , new Boolean(orResult));
            
            return;
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Or:result=").append(getResultPosition()).
                                       append(":firstOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }

    /*
     * EXISTS(<VALUE>)
     * Test for EXIST
     */
    class Exists extends QueryConditionOperator
    {
        /**
         * Never yields null: TRUE for any non-null operand, FALSE otherwise, so a missing
         * attribute can be tested without making the whole condition unknown.
         */
        Exists(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        void execute(WList row,WList result)
        {
            boolean existsResult = false;
            
            existsResult = result.value(getFirstOperandPosition()) != null;

            if(existsResult) result.set(getResultPosition() , Boolean.TRUE);
            else result.set(getResultPosition() , Boolean.FALSE);

        	return;
        }
        
        public String toString()
        {
            return  new StringBuffer().append("Exists:result=").append(getResultPosition()).
                                       append(":firsOperand=").append(getFirstOperandPosition()).toString();
        }
    }
    
    /*
     * TO_NUMBER(<STRING>,<STRING>) mask
     * TO_NUMBER(<STRING>) formatting
     */
    class ToNumber extends QueryConditionOperator
    {
        ToNumber(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        ToNumber(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        /**
         * With one string argument the text goes through Double.parseDouble, so 1e3 gives 1000.0
         * and malformed text throws NumberFormatException while the row is evaluated. A null
         * argument gives null, and a non-string argument throws the format error.
         */
        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = getSecondOperandPosition() != -1 ? result.value(getSecondOperandPosition()) : null;
           
            boolean fos = firstOperand  instanceof String;
            boolean sos = secondOperand instanceof String;

            if(firstOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
                //TODO : maska jos nije implementirana
            if(fos && sos)
            {
                throw new RuntimeException("Not implmented yet!");
            }
            else if(fos && secondOperand==null)
            {
                result.set(getResultPosition() , new Double(Double.parseDouble(firstOperand.toString())));
                return;
            }
            
            else throw WContainerError.createIncorrectOperationFormatError("TO_NUMBER" , "TO_NUMBER(<STRING>) | TO_NUMBER(<STING>,<STRING>)");
        }
        
        public String toString()
        {
            return  new StringBuffer().append("ToNumber:result=").append(getResultPosition()).
                                       append(":firsOperand=").append(getFirstOperandPosition()).
                                       append(":secondOperand=").append(getSecondOperandPosition()).toString();
        }
    }
    
    /*
     * TO_STRING(<NUMBER>,<STRING>) formatting
     * TO_STRING(<DATE>,<STRING>) formatting
     */
    class ToString extends QueryConditionOperator
    {
        ToString(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        /**
         * Formats a number with a DecimalFormat pattern or a date with a SimpleDateFormat pattern
         * given as the second argument: 1234.5 with 0.00 gives 1234.50 in a locale using a dot.
         * With the DATE_PARAMETER_FORMAT pattern it gives the same text a Date parameter is
         * substituted as, since Equal rejects a Date against a String.
         */
        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            boolean fon = firstOperand  instanceof Number;
            boolean fod = firstOperand  instanceof Date;
            boolean sos = secondOperand instanceof String;
            
            if(firstOperand == null || secondOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fon && sos) result.set(getResultPosition() , new DecimalFormat(secondOperand.toString()).format(((Number)firstOperand).doubleValue()));
            else if(fod && sos) result.set(getResultPosition() , new SimpleDateFormat(secondOperand.toString()).format((Date)firstOperand));
            else throw WContainerError.createIncorrectOperationFormatError("TO_STRING" , "TO_STRING(<NUMBER>,<STRING>) | TO_STRING(<DATE>,<STRING>)");
        }
   }
    
    class Upper extends QueryConditionOperator
    {
        Upper(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        /**
         * Uppercases with the default locale; only strings are accepted, null gives null.
         */
        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
           
            boolean fos = firstOperand  instanceof String;
          
            if(firstOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fos) result.set(getResultPosition() , firstOperand.toString().toUpperCase());
            else throw WContainerError.createIncorrectOperationFormatError("UPPER" , " UPPER(<STRING>)");
        }
    }
    
    class Lower extends QueryConditionOperator
    {
        Lower(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        /**
         * Lowercases with the default locale; only strings are accepted, null gives null.
         */
        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
           
            boolean fos = firstOperand  instanceof String;
            
            if(firstOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }

            if(fos) result.set(getResultPosition() , firstOperand.toString().toLowerCase());
            else throw WContainerError.createIncorrectOperationFormatError("LOWER" , " LOWER(<STRING>)");
        }
    }
    
    class Trim extends QueryConditionOperator
    {
        Trim(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        /**
         * String.trim removes leading and trailing characters up to and including the space
         * character; null gives null.
         */
        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
           
            boolean fos = firstOperand  instanceof String;
            
            if(firstOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fos) result.set(getResultPosition() , firstOperand.toString().trim());
            else throw WContainerError.createIncorrectOperationFormatError("TRIM" , " TRIM(<STRING>)");
        }
    }
    
    class ElementName extends QueryConditionOperator
    {
        ElementName(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        /**
         * Needs a WNode operand, such as a column that stores the node itself, and returns its
         * name(); null gives null.
         */
        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
           
            boolean fos = firstOperand  instanceof WNode;
            
            if(firstOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fos) result.set(getResultPosition() , ((WNode)firstOperand).name());
            else throw WContainerError.createIncorrectOperationFormatError("ELEMENT_NAME" , "ELEMENT_NAME(<ELEMENT>)");
        }
    }
    
    class Parent extends QueryConditionOperator
    {
        Parent(int resultPosition , int firstOperandPosition)
        {
            super(resultPosition , firstOperandPosition);
        }

        /**
         * Returns the operand node's getParent(), which can feed ElementName or Attribute in a
         * nested call; null gives null.
         */
        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
           
            boolean fos = firstOperand  instanceof WNode;
            
            if(firstOperand == null)
            {
                result.set(getResultPosition() , null);
                return;
            }
            
            if(fos) result.set(getResultPosition() , ((WNode)firstOperand).getParent());
            else throw WContainerError.createIncorrectOperationFormatError("PARENT" , "PARENT(<ELEMENT>)");
        }
    }

    class Attribute extends QueryConditionOperator
    {
        Attribute(int resultPosition , int firstOperandPosition , int secondOperandPosition)
        {
            super(resultPosition , firstOperandPosition , secondOperandPosition);
        }

        /**
         * Reads the attribute named by the second operand from the node in the first, returning
         * the stored value without type conversion. There is no null shortcut: a null node or name
         * fails the instanceof tests and throws the format error rather than yielding null.
         */
        void execute(WList row,WList result)
        {
            Object firstOperand  = result.value(getFirstOperandPosition());
            Object secondOperand  = result.value(getSecondOperandPosition());
            
            boolean fos = firstOperand  instanceof WNode;
            boolean sos = secondOperand instanceof String;
            
            if(fos && sos) result.set(getResultPosition() , ((WNode)firstOperand).value(secondOperand));
            else throw WContainerError.createIncorrectOperationFormatError("ATTRIBUTE" , "ATTRIBUTE(<ELEMENT>,<STRING>)");
        }
    }
}
