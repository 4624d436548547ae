/* Stand-in for LitePal's FluentQuery (the library is not served here): reads a model's rows in a given order. */
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String orderBy;

    FluentQuery(String orderBy) {
        this.orderBy = orderBy;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        List<Field> fields = LitePal.columns(modelClass);
        try (Cursor c = LitePal.getDatabase().query(LitePal.table(modelClass), null, null, null, null, null, orderBy)) {
            while (c.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    switch (f.getType().getName()) {
                        case "int" -> f.setInt(model, c.getInt(i));
                        case "long" -> f.setLong(model, c.getLong(i));
                        case "short" -> f.setShort(model, c.getShort(i));
                        case "boolean" -> f.setBoolean(model, c.getInt(i) != 0);
                        case "float" -> f.setFloat(model, c.getFloat(i));
                        case "double" -> f.setDouble(model, c.getDouble(i));
                        // Any field type not handled above is set from the column's string, so
                        // only String fields load correctly here; LitePal itself also converts
                        // other supported types, such as Date.
                        default -> f.set(model, c.getString(i));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
