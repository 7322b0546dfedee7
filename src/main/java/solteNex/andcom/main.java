package solteNex.andcom;

/**
 * Shared state of the category picker. list adds each category's offset to Acquisto1_num and
 * stores the pick in categoria.
 */
public class main {

	public static int Acquisto1_num = 10;

	public static int categoria;
}
