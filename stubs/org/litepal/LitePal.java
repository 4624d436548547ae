/* Stand-in for LitePal (the library is not served here): one SQLite table per model class, made from its fields. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * LitePal takes the database name, version and model list from litepal.xml, but this stub always
 * opens litepal.db at version 1 and makes each table on first use.
 */
public class LitePal {
    private static final Set<Class<?>> tables = new HashSet<>();
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        tables.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    public static int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static synchronized String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName();
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            for (Field f : columns(modelClass)) {
                String type = switch (f.getType().getName()) {
                    case "float", "double" -> "REAL";
                    case "java.lang.String" -> "TEXT";
                    default -> "INTEGER";
                };
                sql.append(f.getName()).append(' ').append(f.getName().equals("id") ? "INTEGER PRIMARY KEY AUTOINCREMENT" : type).append(',');
            }
            sql.setCharAt(sql.length() - 1, ')');
            getDatabase().execSQL(sql.toString());
        }
        return name;
    }

    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            Column column = f.getAnnotation(Column.class);
            if (!Modifier.isStatic(f.getModifiers()) && (column == null || !column.ignore())) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
