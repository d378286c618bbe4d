/*
 * Holds the forms of one group with its index and a focus form name. addForm skips null entries,
 * and equals compares toString text, so two groups match when their index, focus name and the text
 * of each non-null form all match.
 */
package com.qd.smreader.zone.style;

import com.qd.netprotocol.FormEntity;

import java.util.ArrayList;

public final class FormGroup {
    
    public ArrayList<FormEntity> formList;
    /**
     * 组下标位置
     */
    public int groupIndex;
    public String focusFormName; //Form样式名
	/**
	 * 构造器
	 */
	public FormGroup() {
		formList = new ArrayList<FormEntity>();
	}
	/**
	 * 添加formEntity
	 * 
	 * @param entity
	 */
	public final void addForm(FormEntity entity) {
		if (entity != null) {
			formList.add(entity);
		}
	}
	/**
	 * 获取第一个form
	 */
	public final FormEntity getFirstForm() {
		FormEntity entity = null;
		// Returns null for a null or empty list rather than throwing.
		if (formList != null && !formList.isEmpty() && formList.size()>0)
			entity = formList.get(0);
		return entity;
	}
	
	/**
	 * 等于方法
	 */
	@Override
	public final boolean equals(Object obj) {
		if ((obj != null && obj == this)
				|| (obj instanceof FormGroup && toString().equals(obj.toString()))) {
			return true;
		}
		return false;
	}
	/**
	 * 简写
	 */
	@Override
	public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // This text is what equals compares: the index and focus name on the first line, then each
        // form's text followed by a separator.
        stringBuilder.append("groupIndex: ").append(groupIndex).append(", focusFormName: ").append(focusFormName).append("\n");
        if(formList != null && !formList.isEmpty()) {
        	for (FormEntity entity : formList) {
        		if(entity != null) {
        			stringBuilder.append(entity.toString()).append("\n------------");
        		}
			}        	
        }
        return stringBuilder.toString();
	}
}
