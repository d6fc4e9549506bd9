/*
 * Builds a MySQL SELECT statement as text by appending fragments to one StringBuilder, in the
 * exact order the fluent methods are called. setTable has to come before any select method,
 * because the table name is read at the moment SELECT ... FROM is formatted. Most condition
 * methods skip their fragment when the value is null or empty, and record in previousCondition
 * whether anything was written; the next and() or or() reads that flag and adds a connector only
 * after a written condition. build() then trims the text and strips connectors or an empty WHERE
 * left dangling before ORDER BY, LIMIT or GROUP BY, or at the end.
 */
package com.wellevex.querybuilder;

import com.wellevex.util.MySQLUtils;
import com.wellevex.util.StringUtils;

/**
 * Instances hold mutable state and no shown method clears query, so a builder serves one
 * statement; a second chain on the same object continues the first text.
 */
public class QueryBuilder {
    
    /**
     * Read only when a select method formats its SELECT ... FROM, so changing it later does not
     * alter text already appended; a null table is rendered by String.format as the word null.
     */
    private String table;
    
    /**
     * True when the most recent condition method appended a fragment; only and() and or() read it.
     * Neither connector resets it, so and().and() after one written condition appends AND twice.
     */
    private boolean previousCondition = false;
    
    /**
     * Each fragment is followed by a single space so the next one can be appended directly;
     * build() trims the final trailing space.
     */
    private StringBuilder query = new StringBuilder();
    
    public QueryBuilder setTable( String table ) {
        this.table = table;
        return this;
    }
    
    /**
     * Wraps every name in backticks and joins them with commas, so {"id","name"} on table users
     * gives SELECT `id`,`name` FROM users; an empty array leaves nothing between SELECT and FROM.
     */
    public QueryBuilder setColumns( String[] columns ) {
        final String formattedColumns = formatColumns( columns );
        this.query.append( String.format( "SELECT %s FROM %s", formattedColumns , this.table ) );
        this.query.append( " " );
        return this;
    }
    
    /**
     * Names are joined with commas untouched, so expressions such as COUNT(*) or aliases pass
     * through without backticks being forced around them.
     */
    public QueryBuilder setColumnsWithoutFormat( String[] columns ) {
        this.query.append( String.format( "SELECT %s FROM %s", String.join( "," , columns ) , this.table ) );
        this.query.append( " " );
        return this;
    }
    
    /**
     * Each entry must be table.column or func(table.column); see formatJoinColumns for how each
     * form is quoted.
     */
    public QueryBuilder setJoinColumns( String[] columns ) {
        final String formattedColumns = formatJoinColumns( columns );
        this.query.append( String.format( "SELECT %s FROM %s", formattedColumns , this.table ) );
        this.query.append( " " );
        return this;
    }
    
    public QueryBuilder setColumns( String column ) {
        // A bare * is kept unquoted because `*` would be read as a column literally named *; any
        // other name gets backticks.
        final String formattedColumn = column.equals( "*" ) ? "*" : String.format( "`%s`", column );
        this.query.append( String.format( "SELECT %s FROM %s", formattedColumn , this.table ) );
        this.query.append( " " );
        return this;
    }
    
    public QueryBuilder setColumnsWithoutFormat( String columns ) {
        this.query.append( String.format( "SELECT %s FROM %s", columns , this.table ) );
        this.query.append( " " );
        return this;
    }
    
    /**
     * Same quoting rule as the single-column setColumns, but the column is wrapped in COUNT( ), so
     * "*" gives SELECT COUNT( * ) FROM t.
     */
    public QueryBuilder setColumnForCount( String column ) {
        final String formattedColumn = column.equals( "*" ) ? "*" : String.format( "`%s`", column );
        this.query.append( String.format( "SELECT COUNT( %s ) FROM %s", formattedColumn , this.table ) );
        this.query.append( " " );
        return this;
    }
    
    /**
     * Written even if every following condition is skipped; build() then removes the WHERE when it
     * is trailing or directly before ORDER BY or LIMIT.
     */
    public QueryBuilder where() {
        this.query.append( "WHERE" );
        this.query.append( " " );
        return this;
    }
    
    /**
     * Both sides are backticked column names, the fragment is written unconditionally, and the
     * flag is set to true so a following and() connects.
     */
    public QueryBuilder columnsAreEqual( String col1, String col2 ) {
        this.query.append( String.format( "`%s` = `%s`", col1, col2 ) );
        this.query.append( " " );
        this.previousCondition = true;
        return this;
    }
    
    /**
     * Numbers are inserted unquoted through %s; a null value writes nothing and clears the flag,
     * so the next and() adds no connector.
     */
    public QueryBuilder columnEquals( String col, Integer val ) {
        if ( val != null ) {
            this.query.append( String.format( "`%s` = %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnEquals( String col, Long val ) {
        if ( val != null ) {
            this.query.append( String.format( "`%s` = %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * An empty string is treated like null, so this method cannot produce a test against ""; the
     * value is run through MySQLUtils.escapeString and placed in double quotes.
     */
    public QueryBuilder columnEquals( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` = \"%s\"", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }

    /**
     * col is written without backticks, so a qualified name or an expression can be passed as the
     * left side.
     */
    public QueryBuilder columnEqualsWithoutBackTicks( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "%s = \"%s\"", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * col must contain a dot: it is split on dots, parts[0] and parts[1] are backticked separately
     * (o.status gives `o`.`status`), and a name with no dot throws ArrayIndexOutOfBoundsException
     * when val is non-empty.
     */
    public QueryBuilder columnJoinEquals( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            final String[] parts = col.split( "\\." );
            this.query.append( String.format( "`%s`.`%s` = \"%s\"", parts[0] , parts[1] , MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * String.format renders the Boolean as the bare words true or false.
     */
    public QueryBuilder columnEquals( String col, Boolean val ) {
        if ( isNotNull( val ) ) {
            this.query.append( String.format( "`%s` = %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }

    /**
     * Date values are wrapped in single quotes, unlike the double-quoted columnEquals String
     * variant.
     */
    public QueryBuilder columnDateEquals( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` = '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnJoinDateEquals( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            final String[] parts = col.split( "\\." );
            this.query.append( String.format( "`%s`.`%s` = '%s'", parts[0] , parts[1] , MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * Unlike the String overload, col gets no backticks here, so a qualified name can be passed
     * directly.
     */
    public QueryBuilder columnNotEquals( String col, Long val ) {
        if ( val != null ) {
            this.query.append( String.format( "%s != %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnNotEquals( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` != \"%s\"", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * vals must be non-null. {"a","b"} on col c gives (`c` = "a" AND `c` = "b"), and an empty
     * array writes nothing and leaves the flag false.
     */
    public QueryBuilder columnEqualsAnd( String col, String[] vals ) {
        int index = 1;
        for ( String val : vals ) {
            // The opening bracket goes only before the first value and the closing one only after
            // the last, so one value gives (`c` = "a").
            if ( index == 1 ) {
                this.query.append( "(" );
            }
            this.query.append( String.format( "`%s` = \"%s\"", col, MySQLUtils.escapeString( val ) ) );
            // The connector is written between values only, never after the last one.
            if ( index != vals.length  ) {
                this.query.append( " " );
                this.query.append( "AND" );
                this.query.append( " " );
            }
            if ( index == vals.length ) {
                this.query.append( ")" );
            }
            index++;
        }
        this.previousCondition = vals.length > 0;
        return this;
    }
    
    /**
     * Same bracketing as columnEqualsAnd, but the values are joined with OR, so {"a","b"} gives
     * (`c` = "a" OR `c` = "b").
     */
    public QueryBuilder columnEqualsOr( String col, String[] vals ) {
        int index = 1;
        for ( String val : vals ) {
            if ( index == 1 ) {
                this.query.append( "(" );
            }
            this.query.append( String.format( "`%s` = \"%s\"", col, MySQLUtils.escapeString( val ) ) );
            if ( index != vals.length  ) {
                this.query.append( " " );
                this.query.append( "OR" );
                this.query.append( " " );
            }
            if ( index == vals.length ) {
                this.query.append( ")" );
            }
            index++;
        }
        this.previousCondition = vals.length > 0;
        return this;
    }
    
    public QueryBuilder columnGreaterThan( String col, Integer val ) {
        if ( val != null ) {
            this.query.append( String.format( "`%s` > %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * String bounds are placed in single quotes after MySQLUtils.escapeString; the Integer
     * overload above leaves its number unquoted.
     */
    public QueryBuilder columnGreaterThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` > '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnEqualToOrGreaterThan( String col, Integer val ) {
        if ( val != null ) {
            this.query.append( String.format( "`%s` >= %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnEqualToOrGreaterThan( String col, Long val ) {
        if ( val != null ) {
            this.query.append( String.format( "`%s` >= %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnEqualToOrGreaterThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` >= '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * Produces the same text as the String overload of columnEqualToOrGreaterThan.
     */
    public QueryBuilder columnDateEqualToOrGreaterThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` >= '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }

    public QueryBuilder columnDateGreaterThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` > '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * col is inserted raw, so a qualified or function-wrapped date column can be compared.
     */
    public QueryBuilder columnDateWithoutBackTicksEqualToOrGreaterThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "%s >= '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * Needs a dotted col just like columnJoinEquals; only the first two dot-separated parts are
     * used.
     */
    public QueryBuilder columnJoinDateEqualToOrGreaterThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            final String[] parts = col.split( "\\." );
            this.query.append( String.format( "`%s`.`%s` >= '%s'" , parts[0] , parts[1] , MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnLessThan( String col, Integer val ) {
        if ( val != null ) {
            this.query.append( String.format( "`%s` < %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnLessThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` < '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }

    public QueryBuilder columnEqualToOrLessThan( String col, Integer val ) {
        if ( val != null ) {
            this.query.append( String.format( "`%s` <= %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnEqualToOrLessThan( String col, Long val ) {
        if ( val != null ) {
            this.query.append( String.format( "`%s` <= %s", col, val ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnEqualToOrLessThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` <= '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnDateEqualToOrLessThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` <= '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }

    public QueryBuilder columnDateLessThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` < '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnDateWithoutBackTicksEqualToOrLessThan( String col,String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "%s <= '%s'", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }

    /**
     * Needs a dotted col just like columnJoinEquals; only the first two parts are used.
     */
    public QueryBuilder columnJoinDateEqualToOrLessThan( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            final String[] parts = col.split( "\\." );
            this.query.append( String.format( "`%s`.`%s` <= '%s'", parts[0] , parts[1] , MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }

    /**
     * Primitive bounds cannot be null, so this fragment is always written and the flag is always
     * set.
     */
    public QueryBuilder columnBetween( String col, int val1, int val2 ) {
        this.query.append( String.format( "`%s` BETWEEN %s AND %s", col, val1, val2 ) );
        this.query.append( " " );
        this.previousCondition = true;
        return this;
    }

    /**
     * Both bounds are required: if either is null or empty nothing is written and the flag is
     * cleared, so no half BETWEEN is ever produced. col is inserted raw.
     */
    public QueryBuilder columnBetweenDate( String col, String val1, String val2 ) {
        if ( isNotNullOrEmpty( val1 ) && isNotNullOrEmpty( val2 ) ) {
            this.query.append( String.format( "%s BETWEEN '%s' AND '%s'", col, MySQLUtils.escapeString( val1 ), MySQLUtils.escapeString( val2 ) ) );
            this.query.append( " " );
        }
        this.previousCondition = isNotNullOrEmpty( val1 ) && isNotNullOrEmpty( val2 );
        return this;
    }
    
    /**
     * Same all-or-nothing rule as columnBetweenDate, but the bounds are double-quoted.
     */
    public QueryBuilder columnBetween( String col, String val1, String val2 ) {
        if ( isNotNullOrEmpty( val1 ) && isNotNullOrEmpty( val2 ) ) {
            this.query.append( String.format( "%s BETWEEN \"%s\" AND \"%s\"", col, MySQLUtils.escapeString( val1 ) , MySQLUtils.escapeString( val2 ) ) );
            this.query.append( " " );
        }
        this.previousCondition = isNotNullOrEmpty( val1 ) && isNotNullOrEmpty( val2 );
        return this;
    }
    
    /**
     * val is used as the whole pattern, so callers add their own % or _ wildcards.
     */
    public QueryBuilder columnLike( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` LIKE \"%s\"", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder columnLikeJoin( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "%s LIKE \"%s\"", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * Each single quote in val becomes a % wildcard before escaping, so ab'c gives LIKE 'ab%c';
     * the flag is still computed from the original val.
     */
    public QueryBuilder columnLikeSku( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            String modifiedVal = val.replace( "'" , "%" );
            this.query.append( String.format( "%s LIKE '%s'", col, MySQLUtils.escapeString( modifiedVal ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * Same quote-to-% replacement as columnLikeSku, but col is backticked.
     */
    public QueryBuilder columnLikeTitle( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            String modifiedVal = val.replace( "'" , "%" );
            this.query.append( String.format( "`%s` LIKE '%s'", col, MySQLUtils.escapeString( modifiedVal ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * Negated form of columnLike, with the same skip rule for a null or empty val.
     */
    public QueryBuilder columnNotLike( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "`%s` NOT LIKE \"%s\"", col, MySQLUtils.escapeString( val ) ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * Column names are joined raw inside MATCH ( ); the search text and operator go through
     * StringUtils.formatAgainstPhraseValues, and the result is placed in single quotes in BOOLEAN
     * MODE.
     */
    public QueryBuilder columnFullText( String[] cols, String val, String operator ) {
        if ( isNotNullOrEmpty( val ) ) {
            final String matchPhrase = String.format( "MATCH (%s) ", String.join( "," , cols ) );
            this.query.append( matchPhrase );
            
            final String againstPhrase = String.format( "AGAINST ('%s' IN BOOLEAN MODE)", StringUtils.formatAgainstPhraseValues( val, operator ) );
            this.query.append( againstPhrase );
            
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * Identical to the three-argument overload with "+" as the operator.
     */
    public QueryBuilder columnFullText( String[] cols, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            final String matchPhrase = String.format( "MATCH (%s) ", String.join( "," , cols ) );
            this.query.append( matchPhrase );
            
            final String againstPhrase = String.format( "AGAINST ('%s' IN BOOLEAN MODE)", StringUtils.formatAgainstPhraseValues( val, "+" ) );
            this.query.append( againstPhrase );
            
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * Needs no value, so it is written unconditionally and always sets the flag.
     */
    public QueryBuilder columnIsNull( String col ) {
        this.query.append( String.format( "`%s` IS NULL", col ) );
        this.query.append( " " );
        this.previousCondition = true;
        return this;
    }

    public QueryBuilder columnIsNotNull( String col ) {
        this.query.append( String.format( "`%s` IS NOT NULL", col ) );
        this.query.append( " " );
        this.previousCondition = true;
        return this;
    }
    
    /**
     * A null or empty array writes nothing and clears the flag, so the following and() adds no
     * connector; {"a","b"} on col c gives `c` IN ("a","b").
     */
    public QueryBuilder columnIn( String col, String[] val ) {
    	if( val == null || val.length == 0 ) {
    		this.previousCondition = false;
    		return this;
    	}
    	
    	String formattedValues = formatInValues( val );
        this.query.append( String.format( "`%s` IN %s", col, formattedValues ) );
        this.query.append( " " );
        this.previousCondition = true;
        return this;
    }
    
    /**
     * Numeric counterpart: {3L,5L} gives `c` IN (3,5); null elements are not allowed because
     * formatInValues unboxes each one.
     */
    public QueryBuilder columnIn( String col, Long[] val ) {
    	if( val == null || val.length == 0 ) {
    		this.previousCondition = false;
    		return this;
    	}
    	
    	String formattedValues = formatInValues( val );
        this.query.append( String.format( "`%s` IN %s", col, formattedValues ) );
        this.query.append( " " );
        this.previousCondition = true;
        return this;
    }
    
    /**
     * Same empty-array rule as columnIn, negated with NOT IN.
     */
    public QueryBuilder columnNotIn( String col, Long[] val ) {
    	if( val == null || val.length == 0 ) {
    		this.previousCondition = false;
    		return this;
    	}
    	
    	String formattedValues = formatInValues( val );
        this.query.append( String.format( "`%s` NOT IN %s", col, formattedValues ) );
        this.query.append( " " );
        this.previousCondition = true;
        return this;
    }
    
    public QueryBuilder columnNotIn( String col, String[] val ) {
    	if( val == null || val.length == 0 ) {
    		this.previousCondition = false;
    		return this;
    	}
    	
		String formattedValues = formatInValues( val );
        this.query.append( String.format( "`%s` NOT IN %s", col, formattedValues ) );
        this.query.append( " " );
        this.previousCondition = true;
        return this;
    }
    
    /**
     * find_in_set takes the value first and the column second, the reverse of the other methods'
     * order; the Long is inserted unquoted.
     */
    public QueryBuilder commaSeparatedColumnContains( String col, Long val ) {
        if ( val != null ) {
            this.query.append( String.format( "find_in_set( %s , `%s` )", val, col ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    public QueryBuilder commaSeparatedColumnContains( String col, String val ) {
        if ( isNotNullOrEmpty( val ) ) {
            this.query.append( String.format( "find_in_set( \"%s\" , `%s` )", MySQLUtils.escapeString( val ), col ) );
            this.query.append( " " );
        }
        setPreviousCondition( val );
        return this;
    }
    
    /**
     * sort is appended raw (for example ASC or DESC). The flag is not touched, so a preceding
     * and() may have left AND in front; build() removes that.
     */
    public QueryBuilder orderBy( String col, String sort ) {
        this.query.append( String.format( "ORDER BY `%s` %s", col, sort ) );
        this.query.append( " " );
        return this;
    }
    
    /**
     * Needs a dotted col, split like columnJoinEquals, so o.created gives ORDER BY `o`.`created`.
     */
    public QueryBuilder orderByJoin( String col, String sort ) {
        final String[] parts = col.split( "\\." );
        this.query.append( String.format( "ORDER BY `%s`.`%s` %s", parts[0] , parts[1] , sort ) );
        this.query.append( " " );
        return this;
    }
    
    /**
     * For example ("price","UNSIGNED","DESC") gives ORDER BY CAST( `price` AS UNSIGNED ) DESC;
     * dataType is inserted raw.
     */
    public QueryBuilder orderByCastColumn( String col, String dataType, String sort ) {
        this.query.append( String.format( "ORDER BY CAST( `%s` AS %s ) %s", col, dataType, sort ) );
        this.query.append( " " );
        return this;
    }
    
    /**
     * columnCondition is inserted without any quoting so arbitrary ordering expressions can be
     * used.
     */
    public QueryBuilder orderByColumnCondition( String columnCondition, String sort ) {
        this.query.append( String.format( "ORDER BY %s %s", columnCondition, sort ) );
        this.query.append( " " );
        return this;
    }
    
    /**
     * The flag is left as it was; build() removes an AND left directly before GROUP BY.
     */
    public QueryBuilder groupBy( String col ) {
        this.query.append( String.format( "GROUP BY `%s`", col ) );
        this.query.append( " " );
        return this;
    }
    
    /**
     * A null value writes nothing; only a row count is written, with no offset.
     */
    public QueryBuilder limit( Integer val ) {
        if ( val != null ) {
            this.query.append( String.format( "LIMIT %s", val ) );
            this.query.append( " " );
        }
        return this;
    }
    
    public QueryBuilder limit( Long val ) {
        if ( val != null ) {
            this.query.append( String.format( "LIMIT %s", val ) );
            this.query.append( " " );
        }
        return this;
    }
    
    /**
     * NOT is written regardless of whether the following condition ends up appending anything.
     */
    public QueryBuilder not() {
        this.query.append( "NOT" );
        this.query.append( " " );
        return this;
    }
    
    /**
     * For example columnEquals("a",1).and().columnEquals("b",null).and().limit(5) writes `a` = 1
     * AND, then nothing for b, which clears the flag, so the second and() adds nothing and build()
     * turns AND LIMIT into LIMIT.
     */
    public QueryBuilder and() {
        if ( this.previousCondition ) {
            this.query.append( "AND" );
            this.query.append( " " );
        }
        return this;
    }
    
    /**
     * Follows the same flag rule as and(); a trailing OR left at the end is removed by build().
     */
    public QueryBuilder or() {
        if ( this.previousCondition ) {
            this.query.append( "OR" );
            this.query.append( " " );
        }
        return this;
    }
    
    /**
     * Brackets do not change the flag, so an and() right after bracketOpen() still reflects the
     * condition written before the bracket.
     */
    public QueryBuilder bracketOpen() {
        this.query.append( "(" );
        this.query.append( " " );
        return this;
    }
    
    public QueryBuilder bracketClose() {
        this.query.append( ")" );
        this.query.append( " " );
        return this;
    }
    
    /**
     * Tidies up the leftovers of skipped conditions. For example SELECT * FROM t WHERE `a` = 1 AND
     * ORDER BY `id` ASC becomes ... WHERE `a` = 1 ORDER BY `id` ASC, and SELECT * FROM t WHERE
     * alone becomes SELECT * FROM t.
     */
    public String build() {
        // Trimming drops the space that every fragment ends with, so the endsWith checks below can
        // match a final keyword.
        String queryStr = this.query.toString().trim();
        // replaceAll takes a regular expression, but these patterns contain no metacharacters, so
        // they match literally.
        if( queryStr.contains( " AND ORDER BY " ) ) {
            queryStr = queryStr.replaceAll( " AND ORDER BY ", " ORDER BY " );
        }
        if( queryStr.contains( " AND LIMIT" ) ) {
            queryStr = queryStr.replaceAll( " AND LIMIT", " LIMIT" );
        }
        if( queryStr.contains( " AND GROUP BY" ) ) {
            queryStr = queryStr.replaceAll( " AND GROUP BY", " GROUP BY" );
        }
        if( queryStr.endsWith( " OR" ) ) {
            queryStr = queryStr.substring( 0, queryStr.lastIndexOf( " OR" ) );
        }
        // A trailing AND is stripped before a trailing WHERE is checked, so text ending in WHERE
        // AND loses both words.
        if( queryStr.endsWith( " AND" ) ) {
            queryStr = queryStr.substring( 0, queryStr.lastIndexOf( " AND" ) );
        }
        // This covers a where() with every condition skipped and nothing written after it.
        if( queryStr.endsWith( " WHERE" ) ) {
            queryStr = queryStr.substring( 0, queryStr.lastIndexOf( " WHERE" ) );
        }
        // Handles WHERE followed directly by ORDER BY; replacing the keyword pair leaves exactly
        // one space before ORDER.
        if( queryStr.contains( " WHERE ORDER" ) ) {
            queryStr = queryStr.replaceAll( "WHERE ORDER BY", "ORDER BY" );
        }
        if( queryStr.contains( " WHERE LIMIT" ) ) {
            queryStr = queryStr.replaceAll( "WHERE LIMIT", "LIMIT" );
        }
        return queryStr;
    }
    
    /**
     * Only null and a zero-length string count as empty; a string of spaces passes and is written.
     */
    private boolean isNotNullOrEmpty( String str ) {
        return ( str != null && !str.isEmpty() );
    }
    
    private boolean isNotNull( Boolean val ) {
        return ( val != null );
    }
    
    /**
     * Every name gets a trailing comma and the final one is cut off, so {"a","b"} gives `a`,`b`;
     * an empty array gives an empty string.
     */
    private String formatColumns( String[] columns ) {
        StringBuilder stringBuilder = new StringBuilder();
        for ( String column : columns ) {
            stringBuilder.append( String.format( "`%s`,", column ) );
        }
        String str = stringBuilder.toString();
        if ( str.endsWith( "," ) ) {
            str = str.substring( 0, str.lastIndexOf( "," ) );
        }
        return str;
    }
    
    /**
     * For an entry with a bracket, the text before ( is kept as the function and the text between
     * ( and the first ) is split on dots, so COUNT(o.id) gives COUNT(`o`.`id`). Anything after )
     * is dropped, and a plain o.id gives `o`.`id`.
     */
    private String formatJoinColumns( String[] columns ) {
        StringBuilder stringBuilder = new StringBuilder();
        for ( String column : columns ) {
            int openParenIndex = column.indexOf( "(" );
            if ( openParenIndex != -1 ) {
                String[] partsRound = column.split( "\\(" );
                String result = column.substring( column.indexOf( "(" ) + 1, column.indexOf( ")" ) );
                String[] partsPoint = result.split( "\\." );
                System.out.println( result );
                stringBuilder.append( String.format( "%s(" , partsRound[0] ) );
                stringBuilder.append( String.format( "`%s`." , partsPoint[0] ) );
                stringBuilder.append( String.format( "`%s`)," , partsPoint[1] ) );
            } else {
                // A plain entry must contain a dot, or parts[1] is out of range and throws.
                final String[] parts = column.split( "\\." );
                stringBuilder.append( String.format( "`%s`." , parts[0] ) );
                stringBuilder.append( String.format( "`%s`," , parts[1] ) );
            }
        }
        String str = stringBuilder.toString();
        if ( str.endsWith( "," ) ) {
            str = str.substring( 0, str.lastIndexOf( "," ) );
        }
        return str;
    }
    
    /**
     * Each value is escaped, double-quoted and followed by a comma, giving ("a","b",) for
     * {"a","b"}; the final ,) is then replaced by ) to give ("a","b").
     */
    private String formatInValues( String[] vals ) {
    	if( vals.length == 0 ) {
    		return "(\"\")";
    	}
    	
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append( "(" );
        for ( String val : vals ) {
            strBuilder.append( String.format( "\"%s\",", MySQLUtils.escapeString( val ) ) );
        }
        strBuilder.append( ")" );
        String str = strBuilder.toString();
        if( str.endsWith(",)") ) {
        	str = str.substring( 0, str.lastIndexOf(",)") );
        	str += ")";
        }
        return str;
    }
    
    private String formatInValues( Long[] vals ) {
    	if( vals.length == 0 ) {
    		return "(\"\")";
    	}
    	
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append( "(" );
        // The loop variable is a primitive long, so each element is unboxed and a null element
        // throws NullPointerException.
        for ( long val : vals ) {
            strBuilder.append( String.format( "%s,", val ) );
        }
        strBuilder.append( ")" );
        String str = strBuilder.toString();
        // Same trailing-comma trim as the String version: {3L,5L} becomes (3,5,) and then (3,5).
        if( str.endsWith(",)") ) {
        	str = str.substring( 0, str.lastIndexOf(",)") );
        	str += ")";
        }
        return str;
    }
    
    /**
     * Append an INNER JOIN clause to the current query.
     * 
     * @param table the joined table name
     * @param columnLeft left hand side column (e.g. "`users`.`id`")
     * @param columnRight right hand side column (e.g. "`orders`.`user_id`")
     * @return the QueryBuilder instance
     */
    public QueryBuilder setInnerJoin( String table, String columnLeft, String columnRight ) {
        // The table and both columns are appended as given, with no backticks added, so callers
        // supply any quoting. The call must come after the select method and before where(),
        // because fragments join in call order.
        this.query.append( " INNER JOIN " ).append( table ).append( " ON " );
        this.query.append( columnLeft ).append( " = " ).append( columnRight ).append( " " );
        return this;
    }

    /**
     * Append a LEFT JOIN clause to the current query.
     * 
     * @param table the joined table name
     * @param columnLeft left hand side column
     * @param columnRight right hand side column
     * @return the QueryBuilder instance
     */
    public QueryBuilder setLeftJoin( String table, String columnLeft, String columnRight ) {
        // Same rules as setInnerJoin: raw names, and a call placed between the select method and
        // where().
        this.query.append( " LEFT JOIN " ).append( table ).append( " ON " );
        this.query.append( columnLeft ).append( " = " ).append( columnRight ).append( " " );
        return this;
    }
    
    /**
     * Each overload applies the same null or empty test its calling method used to decide whether
     * to append, so the flag is true exactly when a fragment was written.
     */
    private void setPreviousCondition( String val ) {
        this.previousCondition = isNotNullOrEmpty( val );
    }
    
    private void setPreviousCondition( Long val ) {
        this.previousCondition = ( val != null );
    }
    
    private void setPreviousCondition( Integer val ) {
        this.previousCondition = ( val != null );
    }
    
    private void setPreviousCondition( Boolean val ) {
        this.previousCondition = isNotNull( val );
    }

    /**
     * Appends a raw SQL fragment to the query.
     * Use when none of the builder methods fit your needs.
     * Use this sparingly and only when absolutely necessary.
     *
     * @param sqlFragment raw SQL string to append
     * @return the QueryBuilder instance
     */
    public QueryBuilder append(String sqlFragment) {
        // Unlike the other methods, no space is added after the fragment and the flag is not
        // changed, so callers handle spacing and connectors themselves.
        this.query.append(sqlFragment);
        return this;
    }
}
