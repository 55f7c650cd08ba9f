/*
 * Stand-in for LitePal's DataSupport (LitePal is served by no registry here): stores its subclasses in
 * SQLite through android.database.sqlite, one table per class named after it, one column per field
 * (static, transient and collection fields are not columns). int/long/Integer/Long/boolean fields are
 * INTEGER columns, String fields TEXT. Every table has an "id" key; a bean field called id receives it.
 * Only the call forms this app uses are here.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

	private static final String DATABASE_NAME = "litepal.db";

	private static Context openedFor;
	private static SQLiteDatabase database;
	private static final Set<String> createdTables = new HashSet<String>();

	public static Query select(String... columns) {
		Query query = new Query();
		query.columns = columns;
		return query;
	}

	public static Query where(String... conditions) {
		return new Query().where(conditions);
	}

	public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
		SQLiteDatabase db = database();
		db.beginTransaction();
		try {
			for (T bean : collection) {
				((DataSupport) bean).insert(db);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
		return tableOf(modelClass).delete(tableName(modelClass), conditionOf(conditions), argsOf(conditions));
	}

	public static synchronized int update(Class<?> modelClass, ContentValues values, long id) {
		return updateWhere(modelClass, values, "id = ?", String.valueOf(id));
	}

	public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
		return updateWhere(modelClass, values, conditionOf(conditions), argsOf(conditions));
	}

	/** Inserts this object as a new row and stores the new key in its id field. */
	public synchronized boolean save() {
		synchronized (DataSupport.class) {
			return insert(database()) != -1;
		}
	}

	/** Writes the fields that hold other than their default values into every matching row. */
	public int updateAll(String... conditions) {
		synchronized (DataSupport.class) {
			ContentValues values = new ContentValues();
			for (Field field : columnFields(getClass())) {
				Object value = read(field, this);
				if (value != null && !value.equals(0) && !value.equals(0L) && !value.equals(Boolean.FALSE)) {
					put(values, field.getName(), value);
				}
			}
			if (values.size() == 0) {
				return 0;
			}
			return updateWhere(getClass(), values, conditionOf(conditions), argsOf(conditions));
		}
	}

	private long insert(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		for (Field field : columnFields(getClass())) {
			put(values, field.getName(), read(field, this));
		}
		tableOf(getClass());
		long id = db.insert(tableName(getClass()), null, values);
		Field idField = idField(getClass());
		if (id != -1 && idField != null) {
			write(idField, this, id);
		}
		return id;
	}

	/** A query built by select/where and narrowed by order, limit and offset. */
	public static final class Query {
		String[] columns;
		private String condition;
		private String[] args;
		private String order;
		private Integer limit;
		private Integer offset;

		public Query where(String... conditions) {
			condition = conditionOf(conditions);
			args = argsOf(conditions);
			return this;
		}

		public Query order(String column) {
			order = column;
			return this;
		}

		public Query limit(int value) {
			limit = value;
			return this;
		}

		public Query offset(int value) {
			offset = value;
			return this;
		}

		public <T> List<T> find(Class<T> modelClass) {
			synchronized (DataSupport.class) {
				String limitClause = null;
				if (limit != null) {
					limitClause = offset != null ? offset + "," + limit : String.valueOf(limit);
				}
				ArrayList<T> list = new ArrayList<T>();
				Cursor cursor = tableOf(modelClass).query(tableName(modelClass), null, condition, args, null, null,
						order, limitClause);
				try {
					while (cursor.moveToNext()) {
						list.add(fromRow(modelClass, cursor));
					}
				} finally {
					cursor.close();
				}
				return list;
			}
		}

		public int count(Class<?> modelClass) {
			synchronized (DataSupport.class) {
				String sql = "select count(*) from " + tableName(modelClass)
						+ (condition != null ? " where " + condition : "");
				Cursor cursor = tableOf(modelClass).rawQuery(sql, args);
				try {
					return cursor.moveToFirst() ? cursor.getInt(0) : 0;
				} finally {
					cursor.close();
				}
			}
		}
	}

	private static int updateWhere(Class<?> modelClass, ContentValues values, String condition, String... args) {
		return tableOf(modelClass).update(tableName(modelClass), values, condition, args);
	}

	private static String conditionOf(String[] conditions) {
		return conditions != null && conditions.length > 0 ? conditions[0] : null;
	}

	private static String[] argsOf(String[] conditions) {
		return conditions != null && conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length)
				: null;
	}

	private static SQLiteDatabase database() {
		Context context = LitePalApplication.getContext();
		if (database == null || openedFor != context) {
			if (database != null) {
				database.close();
			}
			database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
			openedFor = context;
			createdTables.clear();
		}
		return database;
	}

	/** The database with the table of this class created when it is first used. */
	private static synchronized SQLiteDatabase tableOf(Class<?> modelClass) {
		SQLiteDatabase db = database();
		String table = tableName(modelClass);
		if (createdTables.add(table)) {
			StringBuilder sql = new StringBuilder("create table if not exists " + table
					+ " (id integer primary key autoincrement");
			for (Field field : columnFields(modelClass)) {
				sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " text" : " integer");
			}
			db.execSQL(sql.append(")").toString());
		}
		return db;
	}

	private static String tableName(Class<?> modelClass) {
		return modelClass.getSimpleName().toLowerCase();
	}

	private static Field idField(Class<?> modelClass) {
		for (Field field : allFields(modelClass)) {
			if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
				return field;
			}
		}
		return null;
	}

	/** The fields stored as columns other than the key. */
	private static List<Field> columnFields(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : allFields(modelClass)) {
			int modifiers = field.getModifiers();
			Class<?> type = field.getType();
			boolean supported = type == String.class || type == int.class || type == Integer.class
					|| type == long.class || type == Long.class || type == boolean.class || type == Boolean.class;
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && supported
					&& !field.getName().equalsIgnoreCase("id")) {
				fields.add(field);
			}
		}
		return fields;
	}

	private static List<Field> allFields(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static <T> T fromRow(Class<T> modelClass, Cursor cursor) {
		try {
			Constructor<T> constructor = modelClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			T bean = constructor.newInstance();
			List<Field> fields = columnFields(modelClass);
			Field idField = idField(modelClass);
			if (idField != null) {
				fields.add(idField);
			}
			for (Field field : fields) {
				int index = cursor.getColumnIndex(field.getName());
				if (index < 0 || cursor.isNull(index)) {
					continue;
				}
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(bean, cursor.getString(index));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(bean, cursor.getInt(index) != 0);
				} else {
					write(field, bean, cursor.getLong(index));
				}
			}
			return bean;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot load " + modelClass.getName(), e);
		}
	}

	private static Object read(Field field, Object bean) {
		try {
			return field.get(bean);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void write(Field field, Object bean, long value) {
		try {
			Class<?> type = field.getType();
			if (type == int.class || type == Integer.class) {
				field.set(bean, (int) value);
			} else {
				field.set(bean, value);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void put(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof String) {
			values.put(key, (String) value);
		} else if (value instanceof Boolean) {
			values.put(key, (Boolean) value ? 1 : 0);
		} else {
			values.put(key, ((Number) value).longValue());
		}
	}
}
