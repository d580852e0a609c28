/*
 * Plain holder for five fields, code, type, error, defMd5 and url, with getters, setters and a
 * toString. The setters store values as given with no checks, and unset numbers read 0 and unset
 * strings null.
 */
package com.obrario.gamesdk.plugin;

public class PluginInfo {
	private int code;
	private int type;
	private String error;
	private String defMd5;
	private String url;

	public int getCode() {
		return code;
	}

	public String getDefMd5() {
		return defMd5;
	}

	public String getError() {
		return error;
	}
	
	public int getType(){
		return type;
	}

	public String getUrl() {
		return url;
	}
	
	public void setCode(int code) {
		this.code = code;
	}

	public void setDefMd5(String defMd5) {
		this.defMd5 = defMd5;
	}

	public void setError(String error) {
		this.error = error;
	}
	
	public void setType(int type){
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	@Override
	public String toString() {
		return "PluginInfo [code=" + code + ", type=" + type + ", error="
				+ error + ", defMd5=" + defMd5 + ", url=" + url + "]";
	}

}
