<?xml version="1.0" encoding="UTF-8"?>
<!-- Does for the resource compiler what the data binding compiler does: a <layout> file becomes its root view
     (without <data>), keeping the namespace declarations. Every other file is copied as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="xml" encoding="utf-8" indent="no"/>
    <xsl:template match="/layout">
        <xsl:copy-of select="*[not(self::data)]"/>
    </xsl:template>
    <xsl:template match="/*[not(self::layout)]">
        <xsl:copy-of select="."/>
    </xsl:template>
</xsl:stylesheet>
