package dealers.choice.mypcp.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Convertor
{
	/**
	 * One line with the object's class and each instance field with its value, e.g.
	 * "Option {mValue=12 mDesc=VIN}".
	 */
	public static String toString(Object pObject)
	{
		StringBuilder text = new StringBuilder(pObject.getClass().getSimpleName()).append(" {");
		String separator = "";
		for (Field field : pObject.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()))
				continue;
			field.setAccessible(true);
			try {
				text.append(separator).append(field.getName()).append('=').append(field.get(pObject));
				separator = " ";
			} catch (IllegalAccessException e) {
				Console.error("Convertor", e.getMessage(), "dev");
			}
		}
		return text.append('}').toString();
	}
}
