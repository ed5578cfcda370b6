package com.lg.lgv33.jp.manual;

import java.util.HashMap;

/**
 * マニュアルサポート：NSError
 * 
 * ・エラーを表すクラスです。
 * ・想定しているNSErrorの使い方にすべてを網羅しているわけではありません。
 * <br><table>
 * <tr><td>+ NSError (void)</td></tr>
 * <tr><td>+ NSError (String int HashMap<String, Object>)					<font color="gray">コンストラクタ</font></td></tr>
 * <tr><td>+ void		(int)							setCode			<font color="gray">code_セッタ</font></td></tr>
 * <tr><td>+ int			(void)							code			<font color="gray">code_ゲッタ</font></td></tr>
 * <tr><td>+ void		(String)						setDomain		<font color="gray">domain_セッタ</font></td></tr>
 * <tr><td>+ String		(void)							domain			<font color="gray">domain_ゲッタ</font></td></tr>
 * <tr><td>+ void		(String)						setDescription	<font color="gray">description_セッタ</font></td></tr>
 * <tr><td>+ String		(void)							description		<font color="gray">description_ゲッタ</font></td></tr>
 * <tr><td>+ HashMap<String, Object>	(void)				userInfo		<font color="gray">userInfo_ゲッタ</font></td></tr>
 * </table>
 * 
 *
 */

public class NSError {
	
private int code_;
private String domain_;
private String description_;
private HashMap<String, Object> userInfo_;
	
/**
 * Starts with an empty userInfo map; code stays 0 and domain and description stay null until set.
 */
public NSError()
{
		setUserInfo_(new HashMap<String, Object>());
		
		return;
}

/**
 * The given map replaces the empty one, so passing null leaves userInfo() returning null.
 * Description is not set here.
 */
public NSError(String domain , int code , HashMap<String ,Object> userInfo)
{
		this();
		
		domain_ = domain;
		code_ = code;
		userInfo_ = userInfo;
		
		return;
}
public void setCode(int code)						{ code_ = code; 					return; }
public int	code()									{ return code_; 						}
public void setDomain(String domain)				{ domain_ = domain; 					return; }
public String domain()								{ return domain_; 						}
public void setDescription(String description)		{ description_ = description; 		return; }
public String description()							{ return description_; 				}
/**
 * Returns the live map; changes made by the caller show up in this error.
 */
public HashMap<String, Object> userInfo()			{ return userInfo_; 				}
public void setUserInfo_(HashMap<String, Object> userInfo)		{ userInfo_ = userInfo; return; }
}
