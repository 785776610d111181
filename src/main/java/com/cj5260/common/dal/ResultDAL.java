package com.cj5260.common.dal;

import com.cj5260.common.model.Result;

/**
 * 结果
 * <p>
 * Factory for {@link Result}. Not final, so business code can extend it with its own result
 * types.
 * </p>
 */
public class ResultDAL {

	/**
	 * 成功：State true，Code 0
	 */
	public static Result success() {
		return new Result();
	}

	/**
	 * 成功
	 * 
	 * @param Code
	 *            代码（如新记录的 id、数量）
	 * @param Detail
	 *            详细信息
	 */
	public static Result success(int Code, String Detail) {
		return new Result(true, Code, Detail);
	}

	/**
	 * 失败
	 * 
	 * @param Code
	 *            错误代码
	 */
	public static Result defeat(int Code) {
		return new Result(false, Code);
	}

	/**
	 * 失败
	 * 
	 * @param Code
	 *            错误代码
	 * @param Detail
	 *            详细信息
	 */
	public static Result defeat(int Code, String Detail) {
		return new Result(false, Code, Detail);
	}
}
