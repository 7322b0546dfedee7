package solteNex.andcom;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores each key's value in a private file of the same name, so it outlasts the activity. A key
 * never written reads as "".
 */
public class writefile {

	public static String read(String chiave, Context context) {
		try {
			FileInputStream fis = context.openFileInput(chiave);
			ByteArrayOutputStream letto = new ByteArrayOutputStream();
			byte[] buffer = new byte[256];
			int count;
			while ((count = fis.read(buffer)) > 0) {
				letto.write(buffer, 0, count);
			}
			fis.close();
			return letto.toString("UTF-8");
		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static void write(String chiave, String valore, Context context) {
		try {
			FileOutputStream fos = context.openFileOutput(chiave, Context.MODE_PRIVATE);
			fos.write(valore.getBytes("UTF-8"));
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
