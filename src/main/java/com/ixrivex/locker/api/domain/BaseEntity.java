/*
 * Lets entity subclasses be filled from a key-value map by reflection. parseMap matches each key
 * to a field declared on the concrete class and passes the value to setFieldValue, which converts
 * it and assigns it.
 */
package com.ixrivex.locker.api.domain;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 抽象实体类
 *
 */
public abstract class BaseEntity implements Serializable {
	public static final long serialVersionUID = 1L;
	/**
	 * 通过Map自动装载实体属性
	 * 
	 * @param src Map对象,Key为属性名称,Value为要设置的值
	 * @return src为null时返回true，否则返回false
	 */
	public boolean parseMap(Map src) {
		if (src != null) {
			Iterator it = src.entrySet().iterator();
			Class entityClass = this.getClass();
			while (it.hasNext()) {
				Map.Entry m = (Map.Entry) it.next();
				String key = m.getKey().toString();
				Object objVal = m.getValue();
				try {
					// getDeclaredField searches only the runtime class, not its superclasses; a
					// key with no such field prints a stack trace and the loop continues.
					Field field = entityClass.getDeclaredField(key);// 使用反射获取字段的信息
					if (field != null) {
						field.setAccessible(true);
						setFieldValue(field, objVal);
					}
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 通过反射装载属性
	 * @param field 字段属性
	 * @param value 值对象
	 * @return 始终返回false
	 */
	private boolean setFieldValue(Field field, Object value) {
		Class fieldType = field.getType();
		try {
			// Only boxed Integer and Double fields are assigned; primitive and String fields are
			// skipped. The text "12" becomes 12, but "abc" throws NumberFormatException, which is
			// an IllegalArgumentException, so it is caught and the field is left unchanged.
			if (fieldType == Integer.class) {
				if (value instanceof Integer)
					field.set(this, value);
				else
					field.set(this, Integer.valueOf(String.valueOf(value)));
			} else if (fieldType == Double.class) {
				if (value instanceof Double)
					field.set(this, value);
				else
					field.set(this, Double.valueOf(String.valueOf(value)));
			} 
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}
}
