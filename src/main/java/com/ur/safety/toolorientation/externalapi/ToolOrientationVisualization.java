package com.ur.safety.toolorientation.externalapi;

/**
 * Shows the tool direction limit being edited.
 */
public interface ToolOrientationVisualization {

	/**
	 * Takes the presenter's UIToolOrientation and draws it.
	 */
	public void updateToolOrientation(ToolOrientationPresenter.UIToolOrientation toolOrientation);
}
