package com.melratro.common.util.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Reflection helpers.
 *
 *
 */
public class ReflectionUtil {

	private ReflectionUtil() {
		throw new RuntimeException("Utility class, not to instantiate.");
	}

	/**
	 * From an arbitrary object, stores every declared field in a Map.
	 *
	 * @param fillMap
	 * @param sourceObj
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static <T extends Map<String, Object>> T extractDeclaredFields(T fillMap, Object sourceObj) throws IllegalArgumentException, IllegalAccessException {
		// Only fields declared on the runtime class itself are read, static ones included;
		// inherited fields are not. An entry already in the map under the same name is
		// overwritten.
		Field[] fields = sourceObj.getClass().getDeclaredFields();
		for (Field field : fields) {
			setAccessible(field);
			fillMap.put(field.getName(), field.get(sourceObj));
		}
		return fillMap;
	}

	/**
	 * Force a private field to be acessible.
	 *
	 * @param field
	 */
	private static void setAccessible(Field field) {
		if (!Modifier.isPublic(field.getModifiers())) {
			field.setAccessible(true);
		}
		if (!field.isAccessible()) {
			field.setAccessible(true);
		}
	}

	/**
	 * Fills only the keys already present in the map. Keys with no matching field are dropped
	 * through the iterator, so the map must support removal.
	 */
	public static <T extends Map<String, Object>> T extractFields(T fillMap, Object sourceObj) throws IllegalArgumentException, IllegalAccessException {
		Set<String> keySet = fillMap.keySet();
		Iterator<String> keyIterator = keySet.iterator();
		while (keyIterator.hasNext()) {
			String key = keyIterator.next();
			Field fld = null;
			// Public fields first, then the declared fields of the class hierarchy
			try {
				// getField sees public fields, inherited ones included; getFieldHierarchically
				// then covers non-public ones.
				fld = sourceObj.getClass().getField(key);
			} catch (NoSuchFieldException e) {
			}
			if (null == fld) {
				fld = getFieldHierarchically(sourceObj.getClass(), key);
			}
			if (null != fld) {
				setAccessible(fld);
				fillMap.put(key, fld.get(sourceObj));
			} else {
				keyIterator.remove();
			}
		}
		return fillMap;
	}

	public static Object extractField(String fieldName, Object sourceObj) throws NoSuchFieldException, IllegalAccessException {
		Field fld = null;
		// Public fields first, then the declared fields of the class hierarchy
		try {
			fld = sourceObj.getClass().getField(fieldName);
		} catch (NoSuchFieldException e) {
		}
		if (null == fld) {
			fld = getFieldHierarchically(sourceObj.getClass(), fieldName);
		}
		if (null != fld) {
			setAccessible(fld);
			return fld.get(sourceObj);
		}
		throw new NoSuchFieldException("Field '" + fieldName + "' not found.");
	}

	/**
	 * Walks from the given class up to Object, so a field in a subclass hides one of the same name
	 * further up.
	 */
	private static Field getFieldHierarchically(Class<?> sourceClass, String fieldName) {
		Field[] fields = sourceClass.getDeclaredFields();
		for (Field field : fields) {
			if (field.getName().equals(fieldName)) {
				return field;
			}
		}
		Class<?> superClass = sourceClass.getSuperclass();
		if (null != superClass) {
			return getFieldHierarchically(superClass, fieldName);
		}
		return null;
	}

}
