/*
 * Copies the fields marked with AutoCopyAction from one object onto another by reflection, walking
 * the configured class and then each superclass up to Object. Primitive and String fields are
 * assigned directly. Any other field type goes to the ICopyAction class named in its annotation,
 * which either updates the destination's existing child or builds a new one from the source child.
 * Each action class is created once through its public no-argument constructor and then cached for
 * later copies.
 */
package com.zennetra.picamera.copyaction;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.zennetra.picamera.annotation.AutoCopyAction;
import com.zennetra.picamera.iotbean.action.ICopyAction;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class CopyActionHelper {
    private static final String TAG = "CopyActionHelper";
    private Map<Class<?>, ICopyAction> actionCacheMap = new ArrayMap<>();
    /**
     * Class whose declared fields drive the copy; both objects passed to copy must be instances of
     * it or of a subclass, because each Field is read and written on them.
     */
    private Class<?> copyClass;

    public CopyActionHelper(Class<?> clazz) {
        this.copyClass = clazz;
    }

    /**
     * A null destination or source is logged and nothing is copied. An IllegalAccessException
     * aborts the copy as a RuntimeException. Other reflection failures are printed and end only
     * the current class, so its remaining fields are skipped while superclass fields are still
     * copied.
     */
    public void copy(Object destObject, Object srcObject) {
        if (destObject == null) {
            Log.w(TAG, "copy failed. IllegalArgument destObject: " + destObject);
            return;
        }

        if (srcObject == null) {
            Log.w(TAG, "copy failed. IllegalArgument srcObject: " + srcObject);
            return;
        }

        Class clazz = this.copyClass;
        do {
            // Declared fields include private ones but not inherited ones, which is why the loop
            // moves on to the superclass after each pass.
            Field[] fields = clazz.getDeclaredFields();
            if (fields == null) {
                return;
            }

            try {
                for (Field field : fields) {
                    copyField(field, destObject, srcObject);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            clazz = clazz.getSuperclass();
        } while (Object.class != clazz);
    }

    private void copyField(Field field, Object destObject, Object srcObject)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, InstantiationException {
        AutoCopyAction action = field.getAnnotation(AutoCopyAction.class);
        if (action == null) {
            return;
        }
        // Needed so private and protected fields can be read and written; unannotated fields have
        // already returned above and are never touched.
        field.setAccessible(true);

        Class<?> fieldType = field.getType();

        if (fieldType == short.class) {
            copyShort(field, destObject, srcObject);
            return;
        }
        if (fieldType == int.class) {
            copyInt(field, destObject, srcObject);
            return;
        }
        if (fieldType == long.class) {
            copyLong(field, destObject, srcObject);
            return;
        }
        if (fieldType == float.class) {
            copyFloat(field, destObject, srcObject);
            return;
        }
        if (fieldType == double.class) {
            copyDouble(field, destObject, srcObject);
            return;
        }
        if (fieldType == boolean.class) {
            copyBoolean(field, destObject, srcObject);
            return;
        }
        if (fieldType == char.class) {
            copyChar(field, destObject, srcObject);
            return;
        }
        // A String is immutable, so sharing the reference is enough; every other reference type
        // falls through to copyObject.
        if (fieldType == String.class) {
            copyString(field, destObject, srcObject);
            return;
        }

        copyObject(action, field, destObject, srcObject);
    }

    private void copyShort(Field field, Object destObject, Object srcObject) throws IllegalAccessException {
        field.setShort(destObject, field.getShort(srcObject));
    }

    private void copyInt(Field field, Object destObject, Object srcObject) throws IllegalAccessException {
        field.setInt(destObject, field.getInt(srcObject));
    }

    private void copyLong(Field field, Object destObject, Object srcObject) throws IllegalAccessException {
        field.setLong(destObject, field.getLong(srcObject));
    }

    private void copyFloat(Field field, Object destObject, Object srcObject) throws IllegalAccessException {
        field.setFloat(destObject, field.getFloat(srcObject));
    }

    private void copyDouble(Field field, Object destObject, Object srcObject) throws IllegalAccessException {
        field.setDouble(destObject, field.getDouble(srcObject));
    }

    private void copyBoolean(Field field, Object destObject, Object srcObject) throws IllegalAccessException {
        field.setBoolean(destObject, field.getBoolean(srcObject));
    }

    private void copyChar(Field field, Object destObject, Object srcObject) throws IllegalAccessException {
        field.setChar(destObject, field.getChar(srcObject));
    }

    private void copyString(Field field, Object destObject, Object srcObject) throws IllegalAccessException {
        field.set(destObject, (String) field.get(srcObject));
    }

    /**
     * Three cases: a null source child sets the destination field to null; a null destination
     * child is replaced by a new instance built by the action; otherwise the action copies into
     * the existing destination child, which keeps its identity. The action is looked up first, so
     * its class must be constructible even when the source child is null.
     */
    private void copyObject(AutoCopyAction action, Field field, Object destObject, Object srcObject)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, InstantiationException {
        ICopyAction copyAction = getCopyAction(action.value());
        Object destChild = field.get(destObject);
        Object srcChild = field.get(srcObject);
        if (srcChild != null) {
            if (destChild != null) {
                copyAction.copy(destChild, srcChild);
            } else {
                destChild = copyAction.newInstance(srcChild);
                field.set(destObject, destChild);
            }
        } else {
            field.set(destObject, null);
        }
    }

    /**
     * Example: two fields naming the same action class share one instance, built on the first call
     * and returned from the map afterwards. A class without a public no-argument constructor
     * throws NoSuchMethodException, which copy prints.
     */
    protected ICopyAction getCopyAction(Class<?> actionClass) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException {
        ICopyAction action = actionCacheMap.get(actionClass);
        if (action != null) {
            return action;
        }

        Constructor<?> constructor = actionClass.getConstructor();
        action = (ICopyAction) constructor.newInstance();

        actionCacheMap.put(actionClass, action);
        return action;
    }
}
