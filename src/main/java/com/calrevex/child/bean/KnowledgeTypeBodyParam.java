package com.calrevex.child.bean;

/**
 * Request body for the knowledge type query.
 */
public class KnowledgeTypeBodyParam {
    /**
     * querytime is a primitive long, so left unset it reads 0.
     */
    public long querytime;
    public String userid;
}
