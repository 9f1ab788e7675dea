/*
 * Formats a comment count with the 评 suffix: values below 10000 as they are, values below 50000 in
 * units of 万 to one decimal rounded on the hundreds digit, and a fixed text for anything larger;
 * zero or a negative value gives an empty string. Example: 12567 gives 2 thousands, and the
 * hundreds digit 5 rounds that up to 3, so "1.3万评".
 */
package com.privoro.common;

public class CountFormatter {
	public static String formatCommentCount(int commentCount) {
		String commentCountsFormatted = "";
		
		if (commentCount <= 0) {
			return commentCountsFormatted;
		} else if (commentCount < 10000) {
			commentCountsFormatted = String.valueOf(commentCount);
		} else if (commentCount < 50000) {
			int integer = (commentCount) / 10000;
			int decimal = commentCount % 10000 / 1000;
			int decimal2 = commentCount % 1000 / 100;
			if (decimal2 > 4) {
				decimal++;
			}
			
			if (decimal == 0) {
				commentCountsFormatted = integer + "万";
			} else {
				commentCountsFormatted = (integer * 10 + decimal) / 10.0 + "万";
			}
		} else {
			commentCountsFormatted = "大于5万";
		}
		
		commentCountsFormatted += "评";
		
		return commentCountsFormatted;
	}
}
