/*
 * Receives from the presenter the tool sphere list, the selection and its highlighted sphere, the
 * selected sphere's name, radius, centre and TCP, whether synchronizing is possible and what is
 * editable; it also tells the user when the last sphere was reset.
 */
package com.ur.safety.workpiece.externalapi;

import com.ur.math.Length;
import com.ur.polyscope.internaltcp.core.TCP;
import com.ur.safety.util.externalapi.CoordinateValues;
import com.ur.safety.util.infrastructure.SelectTCP;
import com.ur.safety.workpiece.domain.UIWorkpiece;

import java.util.List;

/**
 * What the tool position presenter shows: the list of tool spheres and the properties of the
 * selected one.
 */
public interface WorkpieceView {

    void setWorkpieces(List<UIWorkpiece> uiWorkpieces);

    void selectWorkpiece(UIWorkpiece activeWorkpiece);

    void highlightSphere(int index);

    void notifyDeletionOfLastWorkpiece();

    void setTCPList(List<TCP> allTCPs);

    void setWorkpieceName(String name);

    /**
     * Used when the selected sphere is linked to no TCP; the other overload takes the linked TCP.
     */
    void selectTCP(SelectTCP.Definition definition);

    void selectTCP(TCP tcp);

    void setWorkpieceCenter(CoordinateValues<PositionCoordinates> values);

    void setSynchronizationPossible(boolean isEnabled);

    void setWorkpieceRadius(Length radius);

    void enableWorkpieces(boolean isEnabled);

    void enableProperties(boolean isEnabled);
}
