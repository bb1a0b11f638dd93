package cn.solvelia.jkgs.dz.model;

/**
 * The community health record of a person; the lease screen only checks that it exists.
 */
public class SqGrda {
}
