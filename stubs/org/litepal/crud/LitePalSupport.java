/* Stand-in for LitePal's LitePalSupport (the library is not served here): a model that saves itself as a table row. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

/**
 * Needs a field named id, whose value chooses insert or update, while LitePal keeps its own row id
 * and needs no such field.
 */
public class LitePalSupport {

    public boolean save() {
        String table = LitePal.table(getClass());
        SQLiteDatabase db = LitePal.getDatabase();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : LitePal.columns(getClass())) {
                String name = f.getName();
                Object v = f.get(this);
                if (name.equals("id")) {
                    idField = f;
                } else if (f.getType() == String.class) {
                    values.put(name, (String) v);
                } else if (v instanceof Boolean b) {
                    values.put(name, b);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, ((Number) v).longValue());
                }
            }
            long id = idField.getLong(this);
            if (id != 0) {
                return db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0;
            }
            id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            idField.setLong(this, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
