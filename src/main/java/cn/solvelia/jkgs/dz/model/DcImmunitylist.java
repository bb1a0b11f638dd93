package cn.solvelia.jkgs.dz.model;

/**
 * An immunisation list entry; the booking screens only hold a field of this type.
 */
public class DcImmunitylist {
}
