// Stand-in for LiteOrm (not served by any registry): LiteOrm, entities kept in a named SQLite database through SQLiteOpenHelper.
package com.litesuits.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per entity class, named after the class (its full name, '.' and '$' as '_'), with one
 * column per non-static, non-transient field (inherited ones too), named as the field.
 * Column types: INTEGER for integral numbers, booleans (1/0) and Dates (ms); REAL for float and
 * double; BLOB for byte[]; TEXT for String, char and enums (name); any other type is stored as
 * Gson JSON text. A field named {@code id} is the primary key (INTEGER PRIMARY KEY when integral:
 * an id of 0 or null then gets the next row id, written back into the entity); a class without
 * an {@code id} field has no key, so every insert adds a row. Tables are created (and missing
 * columns added) on first use. Every value is bound as a parameter, never written into the SQL.
 */
public class LiteOrm {

    private static final Gson GSON = new Gson();

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, Table> tables = new HashMap<>();

    private LiteOrm(Context context, String dbName) {
        Context app = context.getApplicationContext();
        helper = new SQLiteOpenHelper(app != null ? app : context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made per entity class on first use.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Opens (creating when missing) the database file {@code dbName} of the app. */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        // Each call opens the named file through a new helper. Unlike LiteOrm's cascade instance,
        // this stub does not follow relations: a field holding another entity or a list of
        // entities is written into its own row as Gson JSON text, not saved to that entity's
        // table.
        return new LiteOrm(context, dbName);
    }

    /** Inserts the entity, replacing a stored row with the same key; returns its row id. */
    public synchronized long save(Object entity) {
        return insert(entity, ConflictAlgorithm.Replace);
    }

    /** Saves each entity (as {@link #save(Object)}) in one transaction; returns the rows written. */
    public synchronized <T> int save(Collection<T> collection) {
        return insert(collection, ConflictAlgorithm.Replace);
    }

    /** Inserts the entity; returns its row id, or -1 when Ignore kept the stored row. */
    public synchronized long insert(Object entity, ConflictAlgorithm conflictAlgorithm) {
        SQLiteDatabase db = helper.getWritableDatabase();
        return insertOne(db, entity, conflictAlgorithm);
    }

    /** Inserts each entity in one transaction; returns the rows written. */
    public synchronized <T> int insert(Collection<T> collection, ConflictAlgorithm conflictAlgorithm) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int written = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                if (entity != null && insertOne(db, entity, conflictAlgorithm) != -1) {
                    written++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return written;
    }

    /** Every stored entity of the class, in insertion (row id) order. */
    public synchronized <T> ArrayList<T> query(Class<T> claxx) {
        return select(claxx, null, null, null);
    }

    /** The entities matching the builder's where clause, within its limit. */
    public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
        WhereBuilder where = qb.getWhereBuilder();
        return select(qb.getQueryClass(), where.getWhere(), where.getWhereArgs(), qb.getLimit());
    }

    /** Deletes the rows matching the where clause; returns how many. */
    public synchronized <T> int delete(Class<T> claxx, WhereBuilder where) {
        Table table = table(claxx);
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, table);
        String sql = "DELETE FROM " + quote(table.name);
        Object[] args = null;
        if (where != null && where.getWhere() != null && where.getWhere().length() > 0) {
            sql += " WHERE " + where.getWhere();
            args = where.getWhereArgs();
        }
        return executeDelete(db, sql, args);
    }

    /** Deletes every row of the class's table; returns how many. */
    public synchronized <T> int deleteAll(Class<T> claxx) {
        Table table = table(claxx);
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, table);
        return executeDelete(db, "DELETE FROM " + quote(table.name), null);
    }

    // ---- inserting ----

    private long insertOne(SQLiteDatabase db, Object entity, ConflictAlgorithm conflictAlgorithm) {
        Table table = table(entity.getClass());
        ensureTable(db, table);
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<>();
        boolean newKey = false;
        for (Field field : table.fields) {
            Object value = get(field, entity);
            if (field == table.key && isIntegral(field.getType())
                    && (value == null || ((Number) value).longValue() == 0)) {
                newKey = true;
                continue;
            }
            if (args.size() > 0) {
                columns.append(", ");
                marks.append(", ");
            }
            columns.append(quote(field.getName()));
            marks.append('?');
            args.add(columnValue(field, value));
        }
        String verb = conflictAlgorithm == ConflictAlgorithm.Ignore ? "INSERT OR IGNORE INTO " : "INSERT OR REPLACE INTO ";
        String sql = verb + quote(table.name) + (args.isEmpty()
                ? " DEFAULT VALUES" : " (" + columns + ") VALUES (" + marks + ")");
        SQLiteStatement statement = db.compileStatement(sql);
        long rowId;
        try {
            bind(statement, args.toArray());
            rowId = statement.executeInsert();
        } finally {
            statement.close();
        }
        if (newKey && rowId != -1) {
            setKey(table.key, entity, rowId);
        }
        return rowId;
    }

    /** The value stored for a field: Long, Double, String, byte[] or null. */
    private static Object columnValue(Field field, Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        } else if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Byte || value instanceof Short || value instanceof Integer
                || value instanceof Long) {
            return ((Number) value).longValue();
        } else if (value instanceof String || value instanceof Character) {
            return value.toString();
        } else if (value instanceof byte[]) {
            return value;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        } else if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        } else {
            return GSON.toJson(value, field.getGenericType());
        }
    }

    private static void setKey(Field key, Object entity, long rowId) {
        try {
            Class<?> type = key.getType();
            if (type == int.class || type == Integer.class) {
                key.set(entity, (int) rowId);
            } else if (type == long.class || type == Long.class) {
                key.set(entity, rowId);
            } else if (type == short.class || type == Short.class) {
                key.set(entity, (short) rowId);
            } else if (type == byte.class || type == Byte.class) {
                key.set(entity, (byte) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- querying ----

    private <T> ArrayList<T> select(Class<T> claxx, String where, final Object[] args, String limit) {
        Table table = table(claxx);
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, table);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
        final boolean hasWhere = where != null && where.length() > 0;
        if (hasWhere) {
            sql.append(" WHERE ").append(where);
        }
        sql.append(" ORDER BY rowid");
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver,
                                    String editTable, SQLiteQuery query) {
                if (hasWhere) {
                    bind(query, args);
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql.toString(), null, null);
        ArrayList<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                result.add(read(cursor, claxx, table));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static <T> T read(Cursor cursor, Class<T> claxx, Table table) {
        T entity = newInstance(claxx);
        for (Field field : table.fields) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    set(field, entity, null);
                }
                continue;
            }
            set(field, entity, value(cursor, index, field));
        }
        return entity;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object value(Cursor cursor, int index, Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? (type == char.class ? (Object) '\0' : null) : (Object) s.charAt(0);
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type.isEnum()) {
            return Enum.valueOf((Class) type, cursor.getString(index));
        } else {
            return GSON.fromJson(cursor.getString(index), field.getGenericType());
        }
    }

    // ---- deleting ----

    private static int executeDelete(SQLiteDatabase db, String sql, Object[] args) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    // ---- binding ----

    private static void bind(SQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof Boolean) {
                program.bindLong(index, ((Boolean) arg) ? 1 : 0);
            } else if (arg instanceof Float || arg instanceof Double) {
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Byte || arg instanceof Short || arg instanceof Integer
                    || arg instanceof Long) {
                program.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Date) {
                program.bindLong(index, ((Date) arg).getTime());
            } else if (arg instanceof Enum) {
                program.bindString(index, ((Enum<?>) arg).name());
            } else {
                program.bindString(index, arg.toString());
            }
        }
    }

    // ---- tables ----

    private static final class Table {
        final String name;
        final List<Field> fields;
        final Field key;
        /** Created (and its columns checked) in this database. */
        boolean ready;

        Table(String name, List<Field> fields, Field key) {
            this.name = name;
            this.fields = fields;
            this.key = key;
        }
    }

    private Table table(Class<?> claxx) {
        Table table = tables.get(claxx);
        if (table != null) {
            return table;
        }
        Map<String, Field> byName = new LinkedHashMap<>();
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            String cn = c.getName();
            if (cn.startsWith("java.") || cn.startsWith("android.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || byName.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                byName.put(field.getName(), field);
            }
        }
        if (byName.isEmpty()) {
            throw new IllegalArgumentException(claxx.getName() + " has no field to store");
        }
        List<Field> fields = new ArrayList<>(byName.values());
        table = new Table(claxx.getName().replace('.', '_').replace('$', '_'), fields, byName.get("id"));
        tables.put(claxx, table);
        return table;
    }

    private void ensureTable(SQLiteDatabase db, Table table) {
        if (table.ready) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        for (int i = 0; i < table.fields.size(); i++) {
            Field field = table.fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
            if (field == table.key) {
                sql.append(" PRIMARY KEY");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());

        Set<String> existing = new HashSet<>();
        Cursor info = db.rawQuery("PRAGMA table_info(" + quote(table.name) + ")", null);
        try {
            int nameIndex = info.getColumnIndex("name");
            while (info.moveToNext()) {
                existing.add(info.getString(nameIndex));
            }
        } finally {
            info.close();
        }
        for (Field field : table.fields) {
            if (!existing.contains(field.getName())) {
                db.execSQL("ALTER TABLE " + quote(table.name) + " ADD COLUMN "
                        + quote(field.getName()) + ' ' + sqlType(field.getType()));
            }
        }
        table.ready = true;
    }

    private static String sqlType(Class<?> type) {
        if (isIntegral(type) || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static boolean isIntegral(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    // ---- reflection ----

    private static <T> T newInstance(Class<T> claxx) {
        try {
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(claxx.getName() + " needs a no-argument constructor", e);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + claxx.getName(), e);
        }
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
