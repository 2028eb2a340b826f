package velmeBex;

/**
 * Element type of XZRaporu's public gruplaraGoreSatislar list. Nothing in the app fills or reads
 * that list, so it carries no data.
 */
public class GruplaraGoreSatislar {
}
