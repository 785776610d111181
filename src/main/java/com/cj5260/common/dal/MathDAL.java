package com.cj5260.common.dal;

/**
 * 数学
 */
public class MathDAL {

	/**
	 * 高斯模糊
	 * 
	 * @param radius
	 *            模糊半径（像素）
	 * @param sigma
	 *            高斯分布的标准差
	 * @param rgb
	 *            RGB 浮点数组（每像素 3 个值，0..1），四边各以 radius 个像素扩展，
	 *            行宽为 width + 2 * radius，行数为 height + 2 * radius
	 * @param width
	 *            图像宽度（不含扩展）
	 * @param height
	 *            图像高度（不含扩展）
	 * @return 与输入布局相同的新数组；内部像素为模糊结果，扩展部分保持原值
	 */
	public static float[] applyBlur(int radius, float sigma, float[] rgb, int width, int height) throws Exception {
		try {
			int stride = width + radius * 2;
			int rows = height + radius * 2;

			// Normalised 1-D kernel over -radius..radius.
			float[] kernel = new float[radius * 2 + 1];
			float sum = 0f;
			for (int i = -radius; i <= radius; i++) {
				kernel[i + radius] = (float) Math.exp(-(i * i) / (2.0 * sigma * sigma));
				sum += kernel[i + radius];
			}
			for (int i = 0; i < kernel.length; i++) {
				kernel[i] /= sum;
			}

			// Horizontal pass on every row, padding rows included, so the vertical pass can read
			// them; the padding columns keep their (edge-clamped) input values.
			float[] horizontal = rgb.clone();
			for (int y = 0; y < rows; y++) {
				for (int x = radius; x < radius + width; x++) {
					float r = 0f, g = 0f, b = 0f;
					for (int k = -radius; k <= radius; k++) {
						int p = (y * stride + x + k) * 3;
						float w = kernel[k + radius];
						r += rgb[p] * w;
						g += rgb[p + 1] * w;
						b += rgb[p + 2] * w;
					}
					int q = (y * stride + x) * 3;
					horizontal[q] = r;
					horizontal[q + 1] = g;
					horizontal[q + 2] = b;
				}
			}

			// Vertical pass on the inner pixels only.
			float[] result = rgb.clone();
			for (int y = radius; y < radius + height; y++) {
				for (int x = radius; x < radius + width; x++) {
					float r = 0f, g = 0f, b = 0f;
					for (int k = -radius; k <= radius; k++) {
						int p = ((y + k) * stride + x) * 3;
						float w = kernel[k + radius];
						r += horizontal[p] * w;
						g += horizontal[p + 1] * w;
						b += horizontal[p + 2] * w;
					}
					int q = (y * stride + x) * 3;
					result[q] = r;
					result[q + 1] = g;
					result[q + 2] = b;
				}
			}
			return result;
		} catch (Exception e) {
			throw e;
		}
	}
}
