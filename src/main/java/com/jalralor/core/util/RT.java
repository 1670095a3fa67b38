package com.jalralor.core.util;

import java.util.BitSet;

public class RT {

	/**
	 * Объединяет множество byte-массивов в один
	 *
	 * @param arrays - byte-массивы, которые необходимо объединить
	 * @return - объединённый byte-массив
	 */
	public static byte[] concatByteArray(byte[]... arrays) {
		// A null element throws NullPointerException while the sizes are summed.
		if (arrays.length == 0) return new byte[0];
		int size = 0;
		for (byte[] array : arrays) {
			size += array.length;
		}
		byte[] combined = new byte[size];
		int token = 0;
		for (int i = 0; i < arrays.length; i++) {
			for (int j = 0; j < arrays[i].length; j++, token++) {
				if (token < size) combined[token] = arrays[i][j];
				else break;
			}
		}
		return combined;
	}

	/**
	 * Преобразует byte-массив в String (Шестнадцатиричный вид значений)
	 *
	 * @param array - byte-массив, который необходимо преобразовать в String
	 * @return - String, преобразованный из byte-массива
	 */
	public static String ByteArrayToHexString(byte... array) {//получить байтовый массив в виде строки
		StringBuilder stringBuilder = new StringBuilder();
		for (byte token : array) {
			// toHexString sign-extends, so negative bytes print eight digits, e.g. (byte)0xF6
			// gives "fffffff6". Every value, including the last, is followed by a space.
			stringBuilder.append(Integer.toHexString(token)).append(" ");
		}
		return stringBuilder.toString();
	}

	public static int charToDigit(char c) {
		// Returns -1 for any character that is not an ASCII digit.
		return c == '9' ? 9 : c == '8' ? 8 : c == '7' ? 7 : c == '6' ? 6 : c == '5' ? 5 : c == '4' ? 4 :
				c == '3' ? 3 : c == '2' ? 2 : c == '1' ? 1 : c == '0' ? 0 : -1;
	}

	/**
	 * Заполняет дополнительные свободные ячейки byte-массива
	 *
	 * @param fill      - byte-массив, который необходимо дополнить
	 * @param count_fill - размер дополняемого byte-массива
	 * @param value     - byte, которым заполняются дополнительные ячейки массива
	 * @return - byte-массив, дополненный указанным значением
	 */
	public static byte[] pourByteArray(int count_fill, byte[] fill, byte value) {//дополнить дополнительные свободные ячейки байтового массива
		// The result always has length count_fill: a longer fill is cut, a shorter one is padded
		// with value, and a null fill gives all value. E.g. 4, {1,2}, 0 gives {1,2,0,0}.
		byte[] filled = new byte[count_fill];
		for (int unit = 0; unit < count_fill; unit++) {
			if (fill != null) {
				if (unit >= fill.length)
					filled[unit] = value;
				else filled[unit] = fill[unit];
			} else filled[unit] = value;
		}
		return filled;
	}

	/**
	 * Заполняет дополнительные свободные ячейки int-массива
	 *
	 * @param fill   - int-массив, который необходимо дополнить
	 * @param value  - int, которым заполняются дополнительные ячейки массива
	 * @param length - размер дополняемого int-массива
	 * @return - int-массив, дополненный указанным значением
	 */
	public static int[] pourIntArray(int length, int[] fill, int value) {//дополнить дополнительные свободные ячейки массива
		// Same length and padding rules as pourByteArray.
		int[] filled = new int[length];
		for (int unit = 0; unit < length; unit++) {
			if (fill != null) {
				if (unit >= fill.length)
					filled[unit] = value;
				else filled[unit] = fill[unit];
			} else filled[unit] = value;
		}
		return filled;
	}

	/**
	 * Заполняет дополнительные свободные ячейки float-массива
	 *
	 * @param fill   - float-массив, который необходимо дополнить
	 * @param value  - float, которым заполняются дополнительные ячейки массива
	 * @param length - размер дополняемого float-массива
	 * @return - float-массив, дополненный указанным значением
	 */
	public static float[] pourfloatArray(int length, float[] fill, float value) {//дополнить дополнительные свободные ячейки массива
		// Same length and padding rules as pourByteArray.
		float[] filled = new float[length];
		for (int unit = 0; unit < length; unit++) {
			if (fill != null) {
				if (unit >= fill.length)
					filled[unit] = value;
				else filled[unit] = fill[unit];
			} else filled[unit] = value;
		}
		return filled;
	}

	/**
	 * Переводит переменную типа int в byte-массив
	 *
	 * @param n         - число int, которое необходимо преобразовать
	 * @param bytesSize - размер выходного byte-массива
	 * @return - массив byte[bytesSize], полученный из значения int
	 */
	public static byte[] intToBytes(int n, int bytesSize) {
		// Little-endian, lowest byte first. The unsigned shift makes bytes past the fourth zero,
		// and a smaller size drops the high bytes, e.g. (0x1234, 3) gives {0x34,0x12,0x00}.
		byte[] res = new byte[bytesSize];
		for (int i = 0; i < bytesSize; i++) {
			byte b = (byte) (n & 0xFF);
			n = n >>> 8;
			res[i] = b;
		}
		return res;
	}

	/**
	 * Переводит переменную типа long в byte-массив
	 *
	 * @param n         - число long, которое необходимо преобразовать
	 * @param bytesSize - размер выходного byte-массива
	 * @return - массив byte[bytesSize], полученный из значения long
	 */
	public static byte[] longToBytes(long n, int bytesSize) {
		// Little-endian; bytes past the eighth are zero because of the unsigned shift.
		byte[] res = new byte[bytesSize];
		for (int i = 0; i < bytesSize; i++) {
			byte b = (byte) (n & 0xFF);
			n = n >>> 8;
			res[i] = b;
		}
		return res;
	}

	/**
	 * Переводит byte-массив в int (последний байт учитывается со знаком)
	 *
	 * @param array - byte-массив, содержащий числовое значение
	 * @return - число int, полученное из значений byte
	 * <p>
	 * Пример:
	 * array[0] -> 0x05
	 * array[1] -> 0x62
	 * array[2] -> 0xF6 (-10)
	 * <p>
	 * return (-10 << 16) + (0x62 << 8) + 0x05 -> 0xfff66205 == -630267
	 */
	public static int bytesToInt(byte... array) {//байточный массив в int (значение)
		int result = 0;
		int l = array.length - 1;
		for (int i = 0; i < array.length; i++)
			if (i == l) {
				// Only the last byte is sign-extended, so the value is signed at the array's
				// width, e.g. {0xFF} gives -1 and {0xFF,0x00} gives 255.
				result += (array[i]) << (i * 8);
			} else result += (array[i] & 0xff) << (i * 8);
		return result;
	}
	public static int byteToInt(byte b) {
		return b & 0xFF;
	}

	/**
	 * Возвращает байтовый массив, содержащий значение типа DWORD
	 *
	 * @param n - целочисленное значение для конвертации в DWORD
	 * @return - массив, содержащий значение типа DWORD
	 */
	public static byte[] intToDWORD(int n) {
		return intToBytes(n, 4);
	}

	/**
	 * Возвращает байтовый массив, содержащий значение типа WORD
	 *
	 * @param n - целочисленное значение для конвертации в WORD
	 * @return - массив, содержащий значение типа WORD
	 */
	public static byte[] intToWORD(int n) {
		return intToBytes(n, 2);
	}

	/**
	 * Проверяет, содержат ли указанные byte-массивы одинаковую последовательность byte
	 *
	 * @param arrays
	 * @return true - если сравниваемые массивы идентичны, false - если при сравнении встречаем отличие
	 */
	public static boolean compareBytesArray(byte[]... arrays) {
		// No arguments throws NullPointerException; a single array counts as equal to itself.
		if (arrays.length == 0) throw new NullPointerException();
		if (arrays.length == 1) return true;
		for (int array_a = 0; array_a < arrays.length; array_a++)
			for (int array_b = 0; array_b < arrays.length; array_b++) {
				if (array_a != array_b) {
					// Every ordered pair is compared, and any length mismatch returns false.
					if (arrays[array_b].length != arrays[array_a].length) return false;
					for (int token = 0; token < arrays[array_a].length; token++) {
						if (arrays[array_a][token] != arrays[array_b][token]) return false;
					}
				}
			}
		return true;
	}

	/**
	 * Copies bArray[startIndex, endIndex) with the end exclusive; the result is empty when
	 * endIndex <= startIndex.
	 */
	public static byte[] getSubByteArray(byte[] bArray, int startIndex, int endIndex) throws ArrayIndexOutOfBoundsException, NullPointerException, Exception{
		byte[] subArray = new byte[0];
		for (int token = startIndex; token < endIndex; token++){
			subArray = concatByteArray(subArray, new byte[]{bArray[token]});
		}
		return subArray;
	}
	/**
	 * Takes lenReturn bytes from start; zero or a negative length gives an empty array.
	 */
	public static byte[] getSubArray(byte[] array, int start, int lenReturn) throws Exception {
		byte[] subArray = new byte[0];
		for (int i = 0; i < lenReturn; i++) subArray = RT.concatByteArray(subArray, new byte[]{array[start + i]});
		return subArray;
	}

	/**
	 * Returns bytes from start up to, but not including, the first finalToken, or to the end of
	 * the array if there is none.
	 */
	public static byte[] getSubByteArrayTo(byte[] array, int start, byte finalToken) throws Exception {
		byte[] subArray = new byte[0];
		for (int token = start; token < array.length; token++){
			if (array[token] == finalToken) break;
			subArray = concatByteArray(subArray, new byte[]{array[token]});
		}
		return subArray;
	}

	/**
	 * Extracts bits bFrom..bTo inclusive, shifted so bFrom becomes bit 0, e.g. 44 (0b101100) with
	 * bits 2..3 gives 3.
	 */
	public static int getValueOfBites(int num, byte bFrom, byte bTo){
		int subValue = 0, bit = 0;

		while (bFrom <= bTo){
			if (RT.getBit(num, bFrom)){
				int pow = (int) Math.pow(2, bit);
				subValue += pow;
			}
			bFrom++;
			bit++;
		}

		return subValue;
	}

	public static boolean getBit(int num, int nBit) {
		return ((num & (0x01 << nBit)) >> nBit == 1);
	}

	public static Integer[] convertArraysIntToInteger(int[] resource){
		Integer[] answer = new Integer[resource.length];
		for (int i = 0; i < answer.length; i++){
			answer[i] = resource[i];
		}
		return answer;
	}
	public static boolean RgetBit(int nBit, int num) {
		// num is sign-extended to long, so for nBit 0..31 the bits match those of the int.
		BitSet bs = BitSet.valueOf(new long[]{num});
		return bs.get(nBit);
	}
	public static int flipBit(int nBit, int num) {
		BitSet bs = BitSet.valueOf(new long[]{num});
		bs.flip(nBit);
		// The cast keeps only the low 32 bits of the flipped set.
		return (int) bs.toLongArray()[0];
	}

	//Шорт в два байта
	public static byte[] putShortToBytes(int n) {
		// Low byte first; bits above 16 are dropped.
		byte byteNum = (byte) (n & 0xff);
		byte byteNum2 = (byte) ((n >> 8) & 0xff);
		return new byte[]{byteNum, byteNum2};
	}

	//Перевод инта в 4-ри байта
	public static byte[] putIntToBytes(long n) {
		byte[] res = new byte[4];
		for (int i = 0; i < res.length; i++){
			byte b = (byte)(n & 0xFF);
			// Keeps only the four low bytes, low first, e.g. 0x11223344 gives
			// {0x44,0x33,0x22,0x11}.
			n = n >> 8;
			res[i] = b;
		}
		return res;
	}

	//Перевод лонга в 8-мь байтов
	public static byte[] putLongToBytes(long n) {
		// Eight bytes, low first.
		byte[] res = new byte[8];
		for (int i = 0; i < res.length; i++) {
			byte b = (byte) (n & 0xFF);
			n = n >> 8;
			res[i] = b;
		}
		return res;
	}
}
