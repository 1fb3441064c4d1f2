package com.calrevex.child.bean;

import java.util.List;

/**
 * A growth dossier with its evaluations and comments.
 */
public class GrowDossier {
	public String id;
	public String title;
	public String contents;
	public String schoolPic;
	public String familiaPic;
	/**
	 * isEvaluate defaults to false, and both lists stay null until assigned.
	 */
	public boolean isEvaluate;
	public List<Evaluate> evaluates;
	public List<Discuss> discusses;
}
