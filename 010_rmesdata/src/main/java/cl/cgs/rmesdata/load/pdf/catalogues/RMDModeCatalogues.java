package cl.cgs.rmesdata.load.pdf.catalogues;

import java.util.HashMap;
import java.util.Map;

public class RMDModeCatalogues
{
  private static Map<String, Map<String, Map<String, String>>> catalogos = new HashMap<>();

  /**
   * Agregar catálogo.
   * @param nickname Nickname.
   * @param catalogo Catálogo.
   */
  public static void addCatalogo(String nickname, Map<String, Map<String, String>> catalogo)
  {
    catalogos.put(nickname, catalogo);
  }

  /**
   * Obtener códido y tipo de modo de falla.
   * @param nickname Nickname.
   * @param code Código.
   * @param tipo Tipo.
   * @return String de código y tipo de modo de falla.
   */
  public static String getModoFalla(String nickname, String code, String tipo)
  {
    if(catalogos.get(nickname) != null)
    {
      if(catalogos.get(nickname).get(tipo) != null)
      {
        if(catalogos.get(nickname).get(tipo).get(code) != null)
        {
          return catalogos.get(nickname).get(tipo).get(code);
        }
      }
    }
    return "";
  }
      
}
