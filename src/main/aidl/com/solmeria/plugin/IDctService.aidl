package com.solmeria.plugin;

// The binder interface that a keyboard app calls on a bound DctService.
interface IDctService {
	List<String> CandidateList(String beforecursor, String aftercursor, String composing, int numofreturn, boolean mode);
	int delUsDb(String com1, String sel);
	void addUsDb(String cr, String before, int mo, int md);
	List<String> GetData();
	void sendKeys(String data);
}
