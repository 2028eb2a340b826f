package velmeBex;

/**
 * Element type of XZRaporu's public iptalEdilenUrunler list. Nothing in the app fills or reads
 * that list (the report prints cancelled items as satis.SatisListesi rows), so it carries no data.
 */
public class IptalEdilenUrunler {
}
